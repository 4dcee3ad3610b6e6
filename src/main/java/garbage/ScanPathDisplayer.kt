/*
 * Shows the absolute path of one file in the scan path text view, unless no activity is stored or
 * the activity is gone.
 */
package garbage

import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import java.io.File

class ScanPathDisplayer(private val file: File) {

    suspend fun run() {
        val path = file.absolutePath
        val acitity = (CleanerState.activity ?: return) as GarbageActivity
        if (acitity.isActivityGone()) return
        val binding = acitity.binding!!

        binding.tvScanPath.setText(acitity.getString(R.string.scanning) + path)
    }

}
