package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes
import android.os.Handler
import android.os.Looper
import com.x.secret.browser.app.BaseApplication
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.CoroutineScope

/**
 * Top-level scope shared across this file's package.
 */
val scope = CoroutineScopes.appScope()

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
    BaseApplication.instance.showToast(messageId)
}

fun Context.showToast(@StringRes messageId: Int) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
}

fun ContextWrapper.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun showToast(msg: String) {
    BaseApplication.instance.showToast(msg)
}

/**
 * Shows a short toast with a string resource, on the main thread, from [context] or else the
 * application.
 */
fun showToastResId(@StringRes messageId: Int, context: Context? = null) {
    val ctx = context ?: BaseApplication.instance
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(ctx, messageId, Toast.LENGTH_SHORT).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast.makeText(ctx, messageId, Toast.LENGTH_SHORT).show() }
    }
}

/** The same from this context. */
fun Context.showToastResId(@StringRes messageId: Int) = app.core.showToastResId(messageId, this)

/** The same for a string resource id written as the receiver. */
@JvmName("showToastResIdOf")
fun Int.showToastResId(context: Context? = null) = app.core.showToastResId(this, context)

/** This file's helpers as seen from the callers that name the file (AppUiUtilsKt.scope, ...). */
object AppUiUtilsKt {
    @JvmField
    val scope: CoroutineScope = app.core.scope

    @JvmField
    val appScope: CoroutineScope = app.core.scope

    @JvmStatic
    fun showToastResId(@StringRes messageId: Int) = app.core.showToastResId(messageId, null)

    @JvmStatic
    fun showToastResId(@StringRes messageId: Int, context: Context?) = app.core.showToastResId(messageId, context)

    @JvmStatic
    fun showToast(@StringRes messageId: Int) = app.core.showToastResId(messageId, null)
}
