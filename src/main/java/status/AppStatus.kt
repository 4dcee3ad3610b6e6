package status

import com.x.secret.browser.app.BaseApplication

/** What the running app shows. */
object AppStatus {
    /** The main screen is open and not closing. */
    @JvmStatic
    fun isMainShowing(): Boolean = synchronized(BaseApplication.activities) {
        BaseApplication.activities.any {
            it.javaClass.name == "com.x.secret.browser.ui.home.MainActivity" && !it.isFinishing && !it.isDestroyed
        }
    }
}
