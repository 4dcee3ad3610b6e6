package app.consent

import android.util.Base64

/**
 * Reads the core segment of an IAB TCF v2 consent string (IABTCF_TCString): which purposes the
 * user consented to, and which vendors have consent or legitimate interest.
 */
object ConsentStringParser {
    /** A set of allowed ids (purposes or vendors). */
    class Allowed(private val ids: Set<Int>) {
        fun isAllowed(id: Int): Boolean = id in ids
    }

    class Parsed(
        private val purposes: Set<Int>,
        private val vendors: Set<Int>,
        private val vendorInterests: Set<Int>,
    ) {
        fun purposeConsents() = Allowed(purposes)

        fun vendorConsents() = Allowed(vendors)

        fun legitimateInterests() = Allowed(vendorInterests)
    }

    private class Bits(private val bytes: ByteArray) {
        var pos = 0

        fun bit(): Boolean {
            val b = bytes[pos / 8].toInt() shr (7 - pos % 8) and 1
            pos++
            return b == 1
        }

        fun int(n: Int): Int {
            var v = 0
            repeat(n) { v = (v shl 1) or (if (bit()) 1 else 0) }
            return v
        }

        fun skip(n: Int) {
            pos += n
        }

        fun field(n: Int): Set<Int> = (1..n).filterTo(LinkedHashSet()) { bit() }

        /** A vendor section: the highest id, then a bit field or a list of id ranges. */
        fun vendors(): Set<Int> {
            val maxId = int(16)
            if (!bit()) return field(maxId)
            val ids = LinkedHashSet<Int>()
            repeat(int(12)) {
                val isRange = bit()
                val start = int(16)
                val end = if (isRange) int(16) else start
                for (id in start..end) ids.add(id)
            }
            return ids
        }
    }

    /** Parses [tcString]; a string that can't be read allows nothing. */
    @JvmStatic
    fun parse(tcString: String?): Parsed {
        return try {
            val core = tcString.orEmpty().substringBefore('.')
            val bits = Bits(Base64.decode(core, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
            // version 6, created 36, updated 36, cmp id 12, cmp version 12, screen 6, language 12,
            // vendor list version 12, policy version 6, service specific 1, non-standard texts 1,
            // special features 12
            bits.skip(6 + 36 + 36 + 12 + 12 + 6 + 12 + 12 + 6 + 1 + 1 + 12)
            val purposes = bits.field(24)
            // purpose legitimate interests 24, purpose one treatment 1, publisher country 12
            bits.skip(24 + 1 + 12)
            val vendors = bits.vendors()
            val interests = bits.vendors()
            Parsed(purposes, vendors, interests)
        } catch (e: Exception) {
            Parsed(emptySet(), emptySet(), emptySet())
        }
    }
}
