/*
 * Deletes one named file from the app's internal files directory, doing nothing when it is absent.
 */
package app.background

import com.x.secret.browser.app.BaseApplication
import java.io.File

class DeleteParcelFile(private val files: String) {
    fun run() {
        TabManager.urls
        val file = File(BaseApplication.Companion.appContext.filesDir, this.files)
        if (file.exists()) {
            file.delete()
        }
    }
}
