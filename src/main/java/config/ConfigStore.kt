package config

/**
 * Shared list-click settings: [mode] is the click kind a SearchListClickListener built without one
 * takes (0 inserts the picked text into the search field).
 */
class ConfigStore private constructor() {
    var mode: Int = 0

    companion object {
        private val instance = ConfigStore()

        @JvmStatic
        fun getInstance(): ConfigStore = instance
    }
}
