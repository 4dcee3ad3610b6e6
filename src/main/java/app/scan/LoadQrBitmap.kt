/*
 * Fills the result screen's image view with a QR bitmap. It reuses ScanResultActivity.sharedBitmap
 * when present, otherwise encodes resultText on the IO dispatcher, and hides the view when neither
 * source yields a bitmap.
 */
package app.scan

import android.graphics.Bitmap
import android.view.View
import app.ui.binding.ResultImageBinding
import com.x.secret.browser.ui.scan.ScanResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadQrBitmap(private val activity: ScanResultActivity, private val resultText: String) : suspend (CoroutineScope) -> Unit {
    /**
     * A null resultText becomes an empty string, and the continuation argument is ignored.
     */
    constructor(activity: ScanResultActivity, resultText: String?, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(activity, resultText.orEmpty())

    override suspend fun invoke(lifecycleScope: CoroutineScope) {
        var bmp: Bitmap? = ScanResultActivity.sharedBitmap
        if(bmp == null) {
            // Only the encoding runs on the IO dispatcher; the view updates below run in the
            // caller's context.
            bmp = withContext(Dispatchers.IO) { QrCodeGenerator(activity, resultText).invoke() }
        }
        if (bmp != null) {
            (activity.binding as ResultImageBinding).ivUsePic.visibility = View.VISIBLE
            (activity.binding as ResultImageBinding).ivUsePic.setImageBitmap(bmp)
            return
        }
        (activity.binding as ResultImageBinding).ivUsePic.visibility = View.GONE
    }
}
