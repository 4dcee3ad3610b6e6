/*
 * Job that sends one TYPE_PACKAGE_REMOVED push through PushNotifier2, without a package name.
 */
package app.monitor

import app.push2.Constants
import app.push2.PushNotifier2

/**
 * 应用卸载后发送通知
 */
class ReportJob {
    suspend fun run() {
        PushNotifier2.sendPush(Constants.TYPE_PACKAGE_REMOVED)
    }
}
