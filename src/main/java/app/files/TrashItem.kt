/*
 * Serializable record for one trash entry with value equality. equals compares all seven fields,
 * and hashCode folds the same fields with the multiplier 31. Items with equal fields therefore
 * match as keys in hash sets and maps.
 */
package app.files

import java.io.Serializable

class TrashItem : Serializable {
    var path: kotlin.String = ""
    var size: kotlin.Long = 0
    /**
     * mimeType, fileType and title are read-only and fixed at their defaults. In equals and
     * hashCode, only path, size, trashType and trashTypeName can tell two items apart.
     */
    val mimeType: kotlin.String = ""
    val fileType: kotlin.Int = 0
    val title: kotlin.String = ""
    var trashType: kotlin.String = ""
    var trashTypeName: kotlin.String = ""
    override fun toString(): kotlin.String {
        return ""
    }

    override fun equals(`object`: Any?): kotlin.Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` !is TrashItem) {
            return false
        }
        val entity: TrashItem = `object` as TrashItem
        if (path != entity.path) {
            return false
        }
        if (size != entity.size) {
            return false
        }
        if (mimeType != entity.mimeType) {
            return false
        }
        if (fileType != entity.fileType) {
            return false
        }
        if (title != entity.title) {
            return false
        }
        if (trashType != entity.trashType) {
            return false
        }
        if (trashTypeName != entity.trashTypeName) {
            return false
        }
        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = path.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + mimeType.hashCode()
        // fileType is an Int and is added as is, without a hashCode call.
        result = 31 * result + fileType
        result = 31 * result + title.hashCode()
        result = 31 * result + trashType.hashCode()
        return 31 * result + trashTypeName.hashCode()
    }
}
