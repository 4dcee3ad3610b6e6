/*
 * Constructs a DirectoryWalker on the IO dispatcher and suspends the caller until that constructor
 * returns.
 */
package garbage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun backgroundInit(){
    withContext(Dispatchers.IO){
        DirectoryWalker()
    }
}
