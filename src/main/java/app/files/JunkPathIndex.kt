package app.files

import app.files.PathIndexScope

import app.core4.GarbageModel

/**
 * Path index backed by a HashMap
 * Handles parent-child path relationships (e.g., "/data/app" is child of "/data")
 */
class JunkPathIndex(val mProvider: PathIndexScope) {

    val pathIndex = HashMap<String, GarbageModel>()

    /**
     * Add path with ancestor/descendant checking
     */
    fun addPath(obj: GarbageModel) {
        with(mProvider) {
            val trim = obj.path
            // Null or empty paths are never indexed.
            if (trim.isNullOrEmpty()) return

            // A snapshot of the keys lets entries be removed during iteration.
            val content = ArrayList(pathIndex.keys)
            val iterator = content.iterator()

            var on = true

            while (iterator.hasNext()) {

                val omit = iterator.next()

                // Exact match - replace
                if (trim == omit) {
                    // Removing, then re-adding below, swaps in the new model.
                    pathIndex.remove(omit)
                    on = true
                    continue
                }

                // Normalize paths for comparison
                val fold = if (!omit.endsWith("/")) "$omit/" else omit
                val listener = if (!trim.endsWith("/")) "$trim/" else trim

                // Check if existing path is ancestor of current path
                if (trim.startsWith(fold)) {
                    // An indexed ancestor already covers this path.
                    on = false
                    break
                }

                // Check if existing path is descendant of current path
                if (fold.startsWith(listener) && listener.length < fold.length) {
                    // Drops covered descendants, e.g. "/data/app" when "/data" is added.
                    pathIndex.remove(omit)
                    on = true
                }
            }

            if (on) {
                pathIndex[trim] = obj
            }
        }
    }
}
