package app.paging.model

/**
 * Holds an optional name; [toString] gives the name when one was given.
 */
class NameHolder {
    @JvmField
    val kind: Int

    /**
     * This is set only by the one-argument constructor. Reading it after the no-argument
     * constructor throws.
     */
    lateinit var name: String

    constructor() {
        kind = 0
    }

    constructor(name: String) {
        kind = 1
        this.name = name
    }

    override fun toString(): String = when (kind) {
        1 -> name
        else -> super.toString()
    }

}
