/*
 * Job that sends one TYPE_PACKAGE_ADDED push through PushNotifier2, carrying the installed
 * package's name.
 */
package app.monitor

import app.push2.Constants
import app.push2.PushNotifier2

/**
 * 应用安装后发送通知
 */
class PackageCheckJob(private val packageName: String) {
    suspend fun run() {
        PushNotifier2.sendPush(Constants.TYPE_PACKAGE_ADDED, packageName)
    }
}
