/*
 * Listens for the CREATE_SHORTCUT broadcast. Only for the END_SHORTCUT_ID shortcut does it show a
 * toast and report the XB_icon_added event.
 */
package app.core

import app.analytics.AnalyticsReporter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 桌面快捷方式创建成功的全局接收器。
 */
class ShortcutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val shortcutId = intent.getStringExtra("android.intent.extra.shortcut.ID")
        // A broadcast with another action, another shortcut id or no id extra is ignored.
        if ("android.intent.action.CREATE_SHORTCUT" == action && "END_SHORTCUT_ID" == shortcutId) {
            AppUiUtilsKt.showToastResId(2131821703)
            AnalyticsReporter.trackEvent("XB_icon_added")
        }
    }

    companion object {
        var instance: ShortcutReceiver? = null
        var shortcutCreated = false
    }
}
