/*
 * Emits a DownloadKey built from the owner's URL and file name onto the FlowBus flow named by
 * DownloadKey's class name.
 */
package app.download3

import app.core4.DownloadFile
import app.core.FlowBus
import app.core3.DownloadKey

class ServiceWarmupCoroutine(private val owner: DownloadFile) {
    suspend fun run() {
        val name = DownloadKey::class.java.name
        val key = DownloadKey(owner.url, owner.fileName)
        FlowBus.emitToFlow(name, key)
    }
}
