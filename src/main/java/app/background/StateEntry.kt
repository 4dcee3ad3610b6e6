package app.background

import android.graphics.Bitmap
import com.x.secret.browser.app.BaseApplication
import java.io.File

class StateEntry(
    @JvmField val index: Int,
    @JvmField var title: String
) {
    /** A secret tab's screenshot, kept in memory only; a normal tab's lives in its file ([filePath]). */
    @JvmField
    @Transient
    var bitmap: Bitmap? = null

    /**
     * e.g. index 3 gives <filesDir>/STATE.screenshot3, the name SaveScreenshot writes.
     */
    val filePath: String
        get() {
        val context = BaseApplication.Companion.appContext
        return context.filesDir.absolutePath + File.separator + "STATE.screenshot" + index
    }
}
