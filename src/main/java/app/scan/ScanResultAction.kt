/*
 * Runs one of three actions on the scanned text held in activityResultLauncher, picked by event.
 * Event 0 copies the text to the clipboard and shows a toast, 1 starts SavePdfAndPrintFunction,
 * and any other value opens a share chooser.
 */
package app.scan

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.core.showToast
import app.core.showToastResId
import com.x.secret.browser.R
import com.x.secret.browser.ui.scan.ScanResultActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ScanResultAction(private val activity: ScanResultActivity, private val activityResultLauncher: String, private val event: Int) : () -> Unit {
    override fun invoke() {
        when (event) {
            0 -> {
                (activity.getSystemService("clipboard") as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText(null, activityResultLauncher as CharSequence))
                showToastResId(R.string.tips_copied, activity)
            }
            1 -> {
                val scope: CoroutineScope = activity.lifecycleScope
                val context: CoroutineContext = Dispatchers.Main
                // Launched in the activity's lifecycleScope on the main dispatcher, so the work is
                // cancelled when that scope ends.
                scope.launch(context, block = SavePdfAndPrintFunction(activity, activityResultLauncher, null) as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                val header = activity.getString(R.string.header_share)
                val shareIntent = Intent("android.intent.action.SEND").apply {
                    type = "text/plain"
                    putExtra("android.intent.extra.TEXT", activityResultLauncher)
                }
                val chooser = Intent.createChooser(shareIntent, header)
                // The check resolves the plain share intent rather than the chooser, so the toast
                // shows when no app accepts text/plain.
                if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(chooser)
                } else {
                    showToast(R.string.tips_no_reader_apps)
                }
            }
        }
    }
}
