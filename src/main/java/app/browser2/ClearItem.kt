package app.browser2

/**
 * Data object to hold information about clearing data.
 */
class ClearItem(val category: Int, val name: String, val desc: String) {

    /** The shown name, which the clearing task matches against the item titles. */
    val title: String
        get() = name

    /** Currently selected to be cleared */
    var selected = true

    /**
     * Equality covers all four fields, including the mutable selected flag, so toggling it changes
     * both equals and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ClearItem
        if (category != other.category) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        return selected == other.selected
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    override fun toString(): String = ""
}
