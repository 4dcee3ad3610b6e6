/*
 * Shows SubscriptionDialog on a BaseActivity. It records success in the shared BooleanRef and
 * keeps CursorUtil.isPopupShowing in step with whether the show succeeded.
 */
package app.vip

import app.lifecycle.BaseActivity
import com.x.secret.browser.app.BaseApplication
import kotlin.jvm.internal.Ref
import app.util.CursorUtil
import java.lang.ref.WeakReference

class ShowPopupCoroutine(private val shownRef: Ref.BooleanRef) {

    /**
     * 在最上层的 BaseActivity 上显示订阅对话框。
     */
    fun run() {
        val activity = try {
            // The list is read under its own lock.
            synchronized(BaseApplication.activities) {
                // The block yields null when the current activity is already a BaseActivity, so
                // the elvis falls back to it. Otherwise it takes the last BaseActivity in the
                // list. If there is none, the current non-BaseActivity is returned and fails the
                // check below, so nothing is shown.
                BaseApplication.currentActivity.let { curr ->
                    if (curr !is BaseActivity<*, *>) {
                        BaseApplication.activities.findLast { it is BaseActivity<*, *> }
                    } else null
                }
            } ?: BaseApplication.currentActivity
        } catch (e: Throwable) {
            BaseApplication.currentActivity
        }
        if (activity != null && activity is BaseActivity<*, *>) {
            runCatching {
                // The flag is set before show, so it is already true while the dialog starts.
                CursorUtil.isPopupShowing = true
                val dialog = SubscriptionDialog()
                val weakRef = WeakReference(dialog)
                dialog.show(activity.supportFragmentManager)
                // This is set only when show returns without throwing. A failure instead resets
                // the flag.
                shownRef.element = true
            }.onFailure {
                CursorUtil.isPopupShowing = false
            }
        }
    }
}
