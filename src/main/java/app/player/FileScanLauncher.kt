/*
 * Runs scanLocalFiles on the IO dispatcher and passes each emitted list to ListUpdateCollector.
 * The empty catch drops any scan error, so nothing is collected in that case.
 */
package app.player

import app.filetype.FileItem
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 启动文件扫描
 */
suspend fun FileListViewModel.launchFileScan(useFileCache: Boolean) {
    flow<List<FileItem>> {
        scanLocalFiles(this@launchFileScan, useFileCache)
    }
    .flowOn(kotlinx.coroutines.Dispatchers.IO)
    .catch { }
    .collect(ListUpdateCollector(this, 1))
}
