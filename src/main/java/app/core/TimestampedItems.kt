package app.core

import java.io.Serializable

/**
 * 通用带时间戳的集合包装，用于按时间排序（新的在前）。
 *
 * @param items 底层列表
 * @param timestamp 时间戳（毫秒）
 */
class TimestampedItems(
    val items: ArrayList<*>,
    val timestamp: Long
) : Serializable, Comparable<TimestampedItems> {
    override fun compareTo(other: TimestampedItems): Int {
        // The operands are reversed, so sorting puts the newest timestamp first.
        return other.timestamp.compareTo(this.timestamp)
    }
}
