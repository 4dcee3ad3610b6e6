/*
 * Walks external storage depth-first with a stack, pausing 100 ms per directory and showing each
 * path on the main thread, until the tree is exhausted or scanState reaches stop or completed.
 */
package garbage

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.storage.StoragePaths
import java.io.File
import java.util.Stack

class DirectoryWalker {

    suspend fun walk() {
        try {
            val fileStack = Stack<File>()
            val rootFile = File(StoragePaths.EXTERNAL_STORAGE_PATH)
            if (!rootFile.exists()) return
            fileStack.add(rootFile)
            // Walk directories until the stack is empty or the scan is stopped or finished
            while (fileStack.size > 0 &&
                CleanerState.scanState != ScanState2.SCAN_STOP &&
                CleanerState.scanState != ScanState2.SCAN_COMPLETED
            ) {
                val file = fileStack.pop()
                val fileName = file.name
                // Names containing any dot are never shown or expanded, so "Download" is descended
                // but ".cache" and "a.b" are not.
                if (!fileName.contains(".") && file.isDirectory) {
                    delay(100)
                    withContext(Dispatchers.Main) { ScanPathDisplayer(file).run() }
                    file.listFiles()?.let { fileStack.addAll(it) }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still ends; other errors are only printed.
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
