/*
 * Stores class header data from one of two constructors in shared fields, with variant recording
 * which one ran. Variant 0 takes plain strings and an Attachment; variant 1 takes a HeaderKind, a
 * MetadataVersion, string arrays and a byte array. The loosely typed fields let each constructor
 * store its own types in them.
 */
package kotlinmetadata

import attachments.Attachment
import java.io.Serializable
import kotlinheader.HeaderKind
import version.MetadataVersion

/**
 * Holds either parsed class-header data (variant 1) or a group of plain string values (variant 0).
 */
class KotlinClassHeader {
    /**
     * Holds a String in variant 0 and a HeaderKind in variant 1.
     */
    val classKind: Any?

    val metadataVersion: Any?

    val extraInt: Int
    /**
     * Holds an Attachment in variant 0 and a ByteArray in variant 1.
     */
    val extraBytes: Any?

    val stringTable: Serializable?
    val recordTable: Serializable?
    val qualifiedNames: Serializable?

    val extraString: String?

    val packageName: String?

    val variant: Int

    constructor(
        extraString: String?, packageName: String?, classKind: String?,
        metadataVersion: String?, extraBytes: Attachment?, stringTable: String?,
        recordTable: String?, qualifiedNames: String?, extraInt: Int
    ) {
        variant = 0
        this.extraString = extraString
        this.packageName = packageName
        this.classKind = classKind
        this.metadataVersion = metadataVersion
        this.extraBytes = extraBytes
        this.stringTable = stringTable
        this.recordTable = recordTable
        this.qualifiedNames = qualifiedNames
        this.extraInt = extraInt
    }

    /**
     * data1, data2 and extraStrings go to stringTable, recordTable and qualifiedNames, in that
     * order.
     */
    constructor(
        classKind: HeaderKind, version: MetadataVersion, data1: Array<String>?,
        data2: Array<String>?, extraStrings: Array<String>?,
        extraString: String?, extraInt: Int, packageName: String?, extraBytes: ByteArray?
    ) {
        variant = 1

        this.classKind = classKind

        metadataVersion = version

        stringTable = data1

        this.recordTable = data2
        qualifiedNames = extraStrings

        this.extraString = extraString
        this.extraInt = extraInt
        this.packageName = packageName
        this.extraBytes = extraBytes
    }

    /**
     * The extra string for multi-file class parts, null for every other kind.
     */
    fun getFacadeName(): String? {
        // In variant 0, classKind holds a String, which never equals the enum constant, so null is
        // returned.
        return if (classKind == HeaderKind.MULTIFILE_CLASS_PART) extraString else null
    }

    override fun toString(): String {
        return when (variant) {
            // Variant 0 falls back to the default Object representation.
            1 -> "$classKind version=$metadataVersion"
            else -> super.toString()
        }
    }
}
