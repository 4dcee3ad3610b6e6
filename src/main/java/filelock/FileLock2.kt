/*
 * Provides a named lock that serializes callers within the process and, when asked, across
 * processes through an exclusive lock on a lock file. acquire always takes the in-process
 * ReentrantLock first, and release closes the file channel and then unlocks, so release must run
 * on the acquiring thread.
 */
package filelock

import util.MathUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class FileLock2(lockDir: File, name: String, val persistent: Boolean) {
    companion object {
        // One in-process lock per lock file path
        val locks = HashMap<String, Lock>()
    }

    val lockFile = File(lockDir, MathUtils.withSuffix(name, ".lck"))
    /**
     * Instances with the same absolute path share one ReentrantLock, and the map is accessed under
     * synchronized, with entries never removed.
     */
    val lock = synchronized(locks) { locks.getOrPut(lockFile.absolutePath) { ReentrantLock() } }
    var channel: FileChannel? = null

    fun acquire(createFile: Boolean) {
        lock.lock()
        if (createFile) {
            // Also take an exclusive lock on the file itself, across processes
            try {
                lockFile.parentFile?.mkdirs()
                val channel = FileOutputStream(lockFile).channel
                try {
                    // This blocks until no other process holds the lock on this file.
                    channel.lock()
                } catch (io: IOException) {
                    channel.close()
                    throw io
                }
                this.channel = channel
            } catch (io: IOException) {
                this.channel = null
            }
        }
    }

    fun release() {
        try {
            channel?.close()
        } catch (ignore: IOException) {
        }
        lock.unlock()
    }
}
