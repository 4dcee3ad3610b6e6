/*
 * Job that sends a TYPE_CHECK push. Only when that call returns false does it send a
 * TYPE_CHECK_FALLBACK push, with the same null and false arguments.
 */
package app.monitor

import app.push2.Constants
import app.push2.PushNotifier2

/**
 * 发送检查通知，未发送成功时改用备用类型
 */
class PeriodicCheckJob {
    suspend fun run() {
        val result = PushNotifier2.sendPush(Constants.TYPE_CHECK, null, false)
        if (!result) {
            PushNotifier2.sendPush(Constants.TYPE_CHECK_FALLBACK, null, false)
        }
    }
}
