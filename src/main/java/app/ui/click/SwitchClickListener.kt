/*
 * Handles clicks for several screens, with kind choosing how the single target is cast and used;
 * kinds outside 6 to 10 do nothing.
 */
package app.ui.click

import android.app.Activity
import android.content.Context
import android.view.View
import app.browser.ui.ConfirmDialog
import app.core.KeyValueStore
import app.core.showToast
import app.ui.binding.ActivityDownloadHelpBinding
import com.x.secret.browser.ui.about.AboutActivity
import com.x.secret.browser.ui.download.DownloadHelpActivity

class SwitchClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            6 -> {
                val aa = target as AboutActivity
                // The counter is pre-incremented, so starting from 0 the tenth click reaches 10,
                // flips the stored DPLK flag, shows a toast and resets the count.
                if (++aa.pageState > 9) {
                    val kv = !KeyValueStore.getBoolean("DPLK", false)

                    KeyValueStore.putValue(kv, "DPLK")
                    showToast(if (kv) "okokok" else "nonono")
                    aa.pageState = 0
                }
            }
            7 -> {
                val h = target as DownloadHelpActivity

                val item = h.binding!! as ActivityDownloadHelpBinding
                val adp = item.viewPager
                val cur = adp.currentItem
                // The pager stops advancing once the current page is 3.
                if (cur < 3) {
                    adp.currentItem = cur + 1
                }
            }
            8 -> {
                val dialog = target as ConfirmDialog
                // The view's selected state acts as the toggle, and its new value is saved under a
                // key built from the dialog's message.
                view.isSelected = view.isSelected.not()
                KeyValueStore.putValue(view.isSelected, "WebKitKey:" + dialog.message)
            }
            9 -> {
                val app = target as Context
                (app as Activity).onBackPressed()
            }
            10 -> {
                val h = target as Function0<*>

                h.invoke()
            }
        }
    }
}
