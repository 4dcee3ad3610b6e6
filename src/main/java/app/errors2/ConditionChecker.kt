package app.errors2

import app.push2.Constants
import app.push2.PushNotifier2

object ConditionChecker {

    // Tries each option in order and stops at the first call that returns true.
    suspend fun run() {
        if (PushNotifier2.sendPush(Constants.primary)) return
        if (PushNotifier2.sendPush(Constants.secondary)) return
        // The fallback is sent only when both earlier calls return false.
        PushNotifier2.sendPush(Constants.fallback)
    }
}
