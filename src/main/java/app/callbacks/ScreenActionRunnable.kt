package app.callbacks

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import app.context.AppContext
import app.core.scope
import app.monitor.SystemDialogReceiver
import app.push2.PushNotifier
import app.service.BaseIntentService
import com.x.secret.browser.app.BaseApplication
import app.ui.binding.ActivityCreateBookmarkFolderBinding
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlinx.coroutines.launch

/**
 * App part of ActionRunnable, which stays out as a library merge (README): the screen actions that
 * are posted to run later. Kind 20 brings up the keyboard for the folder name of
 * CreateBookmarkFolderActivity; kind 22 refreshes the junk list of GarbageActivity; kind 17 starts the
 * keep-alive service (scheduled every 60 s by NotifyCheckStartup on OPPO and VIVO ROMs); kind 18
 * refreshes the resident notification and the widget when the user leaves for home or recents
 * ([SystemDialogReceiver]).
 */
class ScreenActionRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            17 -> {
                val t = target as BaseApplication
                // startService can throw, for example when the app may not start services from the
                // background. The error is printed and swallowed so the posting thread keeps
                // running.
                try {
                    t.startService(Intent(t, BaseIntentService::class.java))
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
            18 -> {
                val r = target as SystemDialogReceiver
                AppContext.ensureInitialized()
                // Refresh at most once every 10 seconds; the time is stored before the refresh runs.
                if (System.currentTimeMillis() - r.lastHomeTime > 10000L) {
                    r.lastHomeTime = System.currentTimeMillis()
                    scope.launch { PushNotifier.refreshNotification("SystemDialogReceiver", true) }
                }
            }
            20 -> {
                val act = target as CreateBookmarkFolderActivity
                (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(
                        (act.binding!! as ActivityCreateBookmarkFolderBinding).folderNameInput,
                        InputMethodManager.SHOW_IMPLICIT
                    )
            }
            else -> {
                val g = target as GarbageActivity
                // Nothing is refreshed once the screen is finishing or destroyed.
                if (!g.isActivityGone()) {
                    try {
                        g.adapter?.notifyDataSetChanged()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }
        }
    }
}
