/*
 * Handles taps in the browser menu, branching on the action code given at construction. Codes 0, 1
 * and the default open the bookmark, download and Me screens. Code 2 toggles secret mode, 3
 * confirms deleting the dialog's currentTab bookmark, 4 reloads the page, and 5 and 6 launch
 * ConfigLoadTask and CleanerState in the app scope. Most branches end by dismissing the menu with
 * dismissAllowingStateLoss.
 */
package app.browser.ui

import android.content.Intent
import android.view.View
import app.background.TabManager
import app.core.KeyValueStore
import app.core.showToast
import app.dialog.ConfirmDialog
import com.x.secret.browser.R
import com.x.secret.browser.ui.bookmark.BookmarkActivity
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.home.MeActivity
import kotlinx.coroutines.launch
import app.coroutines.CoroutineScopes

/** [action] selects which menu entry this listener handles. */
class MenuClickListener(private val dialog: BrowserMenuDialog, private val action: Int) :
    (View) -> Unit {

  override fun invoke(v: View) {
    when (action) {
      0 -> {
        val ctx = dialog.activity
        // When the activity is null, destroyed or finishing, nothing starts and the menu also
        // stays open.
        if (ctx != null && !ctx.isDestroyed && !ctx.isFinishing) {
          ctx.startActivity(
              Intent(ctx, BookmarkActivity::class.java).apply { putExtra("intent_index", 0) })
          dialog.dismissAllowingStateLoss()
        }
      }

      1 -> {
        // KEY_DOWNLOAD_REDOT is cleared even when the activity check below fails.
        KeyValueStore.putValue(false, "KEY_DOWNLOAD_REDOT")
        val ctx = dialog.activity
        if (ctx != null && !ctx.isDestroyed && !ctx.isFinishing) {
          DownloadActivity.start(ctx)
          dialog.dismissAllowingStateLoss()
        }
      }

      2 -> {
        // Either way, a new web tab is added after the mode flips, and the toast names the new
        // mode.
        if (TabManager.secretMode) {
          TabManager.setSecretMode(false)
          TabManager.addWebTab(0, null)
          showToast(v.context.getString(R.string.mode_changed_to_normal))
        } else {
          TabManager.setSecretMode(true)
          TabManager.addWebTab(0, null)
          showToast(v.context.getString(R.string.mode_changed_to_secret))
        }
        dialog.dismissAllowingStateLoss()
      }

      3 -> {
        val tab = dialog.currentTab
        // With no current bookmark only the onDismiss callback runs; the menu is still dismissed
        // below.
        if (tab == null) {
          dialog.onDismiss?.invoke()
        } else {
          val ctx = dialog.activity
          if (ctx != null) {
            ConfirmDialog().apply {
              setTitleAndDesc(
                  ctx.getString(R.string.tips),
                  ctx.getString(R.string.mark_bookmark_delete, tab.name))
              setButtonTexts(ctx.getString(R.string.sure), ctx.getString(R.string.cancel))
              // The confirm dialog is shown on the activity's fragment manager, so it outlives the
              // menu dismissed below; MarkExistTask runs only on confirm, inside the app scope.
              onConfirm = { CoroutineScopes.appScope().launch { MarkExistTask(tab).run() } }
              show(ctx.supportFragmentManager)
            }
          }
        }
        dialog.dismissAllowingStateLoss()
      }

      4 -> {
        // Nothing reloads when there is no web host or web view.
        TabManager.webHost?.webView?.reload()
        dialog.dismissAllowingStateLoss()
      }

      5 -> {
        CoroutineScopes.appScope().launch { ConfigLoadTask().run() }
        dialog.dismissAllowingStateLoss()
      }

      6 -> {
        CoroutineScopes.appScope().launch { CleanerState().run() }
        dialog.dismissAllowingStateLoss()
      }

      else -> {
        val ctx = dialog.activity
        if (ctx != null && !ctx.isDestroyed && !ctx.isFinishing) {
          // Unlike codes 0 and 1, the menu is dismissed before the activity starts.
          dialog.dismissAllowingStateLoss()
          ctx.startActivity(Intent(ctx, MeActivity::class.java))
        }
      }
    }
  }
}
