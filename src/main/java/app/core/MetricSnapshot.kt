/*
 * Holds three fields compared as a value, and equals and hashCode use the same fields so equal
 * snapshots hash alike.
 */
package app.core

/**
 * Value holder compared field by field; its text form is empty.
 */
class MetricSnapshot {

    @JvmField
    var weight: Double = 0.0
    @JvmField
    var suffix: String = ""
    @JvmField
    var timestamp: Long = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is MetricSnapshot) {
            return false
        } else {
            val metric = other
            // Double.compareTo counts NaN as equal to NaN and 0.0 as unequal to -0.0, which
            // matches Double.hashCode.
            if (weight.compareTo(metric.weight) != 0) {
                return false
            } else if (suffix != metric.suffix) {
                return false
            } else {
                return if (timestamp != metric.timestamp) false else true
            }
        }
    }

    override fun hashCode(): Int {
        val weightHash = weight.hashCode()
        val suffixHash = suffix.hashCode()
        val timestampHash = timestamp.hashCode()
        // For example, field hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        return (weightHash * 31 + suffixHash) * 31 + timestampHash
    }

    override fun toString(): String {
        return ""
    }
}
