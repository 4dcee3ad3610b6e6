/*
 * Copies the given extras' entries into its own map on construction, then reads and writes that
 * map by key. The no-argument form starts from EmptyExtras.INSTANCE.
 */
package app.viewmodel

class MutableCreationExtras(
    initialExtras: BaseExtras
) : BaseExtras() {
    constructor(): this(EmptyExtras.INSTANCE)

    init {
        this.map.putAll(initialExtras.map)
    }

    operator fun get(key: ExtrasKey): Any? {
        return map[key]
    }

    operator fun set(key: ExtrasKey, value: Any?) {
        map[key] = value
    }
}
