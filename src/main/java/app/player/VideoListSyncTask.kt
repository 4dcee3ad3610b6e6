/*
 * Runs VideoListLoader for the given type on the IO dispatcher through flowOn. It collects the
 * single emitted list with a ListUpdateCollector, which updates the owner's pageState.
 */
package app.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class VideoListSyncTask(
    private val type: Int,
    private val owner: FileListViewModel,
) {
    suspend fun sync() {
        val loader = VideoListLoader(type, owner)

        // convert plain suspend function to a cold Flow
        val listFlow = flow { loader.load(this) }.flowOn(Dispatchers.IO)
        val collector = ListUpdateCollector(owner, 0)
        listFlow.collect(collector)

    }
}
