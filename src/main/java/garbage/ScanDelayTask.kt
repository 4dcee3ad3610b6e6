/*
 * Runs the directory walk on the IO dispatcher until it returns.
 */
package garbage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScanDelayTask {

    suspend fun run() {
        withContext(Dispatchers.IO) { DirectoryWalker().walk() }
    }

}
