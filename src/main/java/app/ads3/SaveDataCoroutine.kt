/*
 * Fetches device-init data through manager.api. On a result it applies the data as config, fills
 * in missing version info from the package manager, and saves the version name, the data as JSON
 * and a timestamp to AdStorage. With applyPending it then replays the queued ad requests. Every
 * path clears manager.fetching, including a null result and a thrown error.
 */
package app.ads3

import android.content.Context
import android.text.TextUtils
import app.device.DeviceInfo

suspend fun saveData(manager: AdConfigManager, context: Context?, applyPending: Boolean) {
    try {
        val dto = manager.api?.fetchDeviceInit()
        if (dto != null) {
            manager.applyConfig(AdConfigManager.toConfig(dto))
            // The package lookup runs only while DeviceInfo.versionName is empty. A version code of 0 is never
            // stored.
            if (DeviceInfo.versionName.isEmpty() && context != null) {
                try {
                    val info = context.packageManager.getPackageInfo(context.packageName, 0)
                    if (DeviceInfo.versionCode == 0) {
                        val code = info.versionCode
                        if (code != 0) DeviceInfo.versionCode = code
                    }
                    if (TextUtils.isEmpty(DeviceInfo.versionName) && !TextUtils.isEmpty(info.versionName)) {
                        DeviceInfo.versionName = info.versionName
                    }
                } catch (t: Throwable) {}
            }
            // Keys used: the version name goes under "data1", the JSON under "data0" and the fetch
            // time under "data2".
            DeviceInfo.versionName?.let { AdStorage.putString("data1", it) }
            AdStorage.putString("data0", GsonHolder.gson.toJson(dto))
            val now = System.currentTimeMillis()
            // If there is no storage, the call throws and is ignored. Only the timestamp is lost;
            // the steps below still run.
            try { AdStorage.getStorage()!!.encode("data2", now) } catch (ignored: Exception) {}
            manager.fetching.set(false)
            if (applyPending) {
                // Polls until the queue is empty, so entries added while draining are also
                // replayed. Each one re-requests with its own allowReload flag and callback.
                var pending = manager.pendingCallbacks.poll()
                while (pending != null) {
                    pending.controller.loader.requestAd(pending.allowReload, pending.callback)
                    pending = manager.pendingCallbacks.poll()
                }
            }
        } else {
            manager.fetching.set(false)
        }
    } catch (ignored: Throwable) {
        manager.fetching.set(false)
    }
}
