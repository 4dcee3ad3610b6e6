package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes
import com.x.secret.browser.app.BaseApplication

/**
 * Top-level scope shared across this file's package.
 */
val scope = v8.j_2.d(jg.g_2.i().m(tq.m0_2.b))

fun Context.registerReceiverCompat(receiver: BroadcastReceiver?, filter: IntentFilter) {
    // From API 34 a context-registered receiver must declare an export flag, or registration
    // throws.
    if (Build.VERSION.SDK_INT >= 34) {
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(receiver, filter)
    }
}

/**
 * Uses the application instance, so it works without an Activity context.
 */
fun showToast(@StringRes messageId: Int) {
    BaseApplication.getInstance().showToast(messageId)
}

fun Context.showToast(@StringRes messageId: Int) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
}

fun ContextWrapper.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun showToast(msg: String) {
    BaseApplication.getInstance().showToast(msg)
}
