/*
 * Holds the CacheItem children and found categories; getTotalSize adds up child sizes.
 */
package app.files

class JunkGroup : ItemStore() {

	var children: ArrayList<CacheItem>? = null

	/** The ad-junk categories the scan found (DebugFlags.scanJunkFiles). */
	var categories: ArrayList<JunkCategory>? = null


	/**
	 * Children sized 10 and 30 give 40; a null or empty list gives 0.
	 */
	fun getTotalSize(): Long {
		val list = children

		var sum: Long = 0

		if (list != null) {

			for (item in list) {
				sum = sum + item.size
			}

		}

		return sum
	}


	fun filterChildren(string: ArrayList<String>) {
		val buffer = this.children

		if (buffer != null) {

			if (buffer.isNotEmpty() && string.isNotEmpty()) {

				for (flag in string) {

					val content = children

					if (content != null && !content.isEmpty()) {
						content.forEach { it.selected }

					}
				}
			}
		}
	}
}
