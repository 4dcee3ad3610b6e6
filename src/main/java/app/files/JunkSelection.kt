/*
 * Holds one selected TrashItem and clears it when any given path equals that item's path.
 */
package app.files

class JunkSelection : ItemStore() {

	var selected: TrashItem? = null

	fun deselect(paths: ArrayList<String>) {
		var omit = this.selected;

		if(omit != null) {


			if(!paths.isEmpty()) {

				for(path in paths) {

					if(this.selected != null && path == omit.path) {
						this.selected = null
						break
					}
				}
			}

		}
	}
}
