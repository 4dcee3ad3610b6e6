/*
 * Encodes a string as a QR code with ZXing and paints it into an RGB_565 bitmap, one pixel per
 * matrix cell, using black for set cells and white otherwise. Any encoding error is printed and
 * yields null.
 */
package app.scan

import android.graphics.Bitmap
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.BarcodeFormat
import com.x.secret.browser.ui.scan.ScanResultActivity

internal class QrCodeGenerator(private val activity: ScanResultActivity, private val resultText: String) {
    suspend operator fun invoke(): Bitmap? {
        try {
            // Requested sizes of 0 let the encoder use its minimum size, so the bitmap is as small
            // as the code allows.
            val bitMatrix = QRCodeWriter().encode(resultText, BarcodeFormat.QR_CODE, 0, 0)
            val bw = bitMatrix.getWidth()
            val bh = bitMatrix.getHeight()
            val bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.RGB_565)
            for (x in 0 until bw) for (y in 0 until bh) {
                bmp.setPixel(x, y, if (bitMatrix.get(x, y)) -0x1000000 else -1)
            }
            return bmp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
