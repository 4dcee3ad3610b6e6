package app.files

class JunkItem(name: String) : CacheItem() {
	/** An entry named later, by its label or path. */
	constructor() : this("")


	var level: Int = 0
	var description: String? = null
	var iconName: String? = null

	init {
		this.name = name
		// Every JunkItem gets type 33, set after the superclass constructor runs.
		this.type = 33
	}
}
