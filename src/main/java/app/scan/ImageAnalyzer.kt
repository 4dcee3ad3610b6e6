/*
 * Turns camera frames and picked image files into ML Kit InputImage objects for the scan
 * activity's scanBarcode. analyze skips all work while a shared demo flag is set. Otherwise it
 * decodes a JPEG frame into an upright bitmap, or wraps a YUV_420_888 frame together with its
 * rotation, and then passes the image and the frame on. onActivityResult does the same for a
 * chosen file Uri, with no frame.
 */
package app.scan

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.net.Uri
import android.os.SystemClock
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageProxy as CameraFrame
import androidx.camera.core.ImageAnalysis.Analyzer as FrameAnalyzer
import app.util.CursorUtil
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.common.internal.Preconditions
import com.x.secret.browser.ui.scan.ScanActivity

class ImageAnalyzer(val activity: ScanActivity) : FrameAnalyzer,
    ActivityResultCallback<Uri?> {

    /**
     * On the demo path and the no-image path the frame is closed here; otherwise it goes to
     * scanBarcode without being closed.
     */
    override fun analyze(imageProxy: CameraFrame) {
        if (CursorUtil.isDemoPopupShown) {
            // Frame analysis is switched off.
            imageProxy.close()
            return
        }
        // setupControls runs for every frame that gets past the demo flag, before the image is
        // even checked.
        activity.setupControls()

        imageProxy.image?.let { mediaImage ->
            val rotation = imageProxy.imageInfo.rotationDegrees

            val inputImage: InputImage

            val startMs = SystemClock.elapsedRealtime()
            val bitmapSize: Int

            // These checks throw on an illegal rotation, or on a format other than JPEG or
            // YUV_420_888, before any buffer is read.
            Preconditions.checkNotNull(mediaImage, "Please provide a valid image")
            InputImage.checkRotation(rotation) // make sure the rotation degrees are legal
            Preconditions.checkArgument(
                (mediaImage.format == ImageFormat.JPEG
                        || mediaImage.format == ImageFormat.YUV_420_888),
                "Only JPEG and YUV_420_888 are supported now",
            )
            if (mediaImage.format == ImageFormat.JPEG) {
                bitmapSize = mediaImage.planes[0].buffer.limit()
                Preconditions.checkArgument(
                    mediaImage.format == ImageFormat.JPEG,
                    "Only JPEG is supported now"
                )
                val planes = mediaImage.planes
                if (planes == null || planes.size != 1) throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
                val buffer = planes[0].buffer
                // Rewind so the copy starts at position 0 and takes the whole JPEG, even if the
                // buffer was read before.
                buffer.rewind()
                val byteArray = ByteArray(buffer.remaining())
                buffer.get(byteArray)
                val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                val imageWidth = bitmap.width
                val imageHeight = bitmap.height
                // The rotation is applied to the bitmap itself, so InputImage gets an upright image
                // and no rotation value.
                val rotatedBitmap = if (rotation == 0) {
                    Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight)
                } else {
                    val matrix = Matrix()
                    matrix.postRotate(rotation.toFloat())
                    Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true)
                }
                inputImage = InputImage(rotatedBitmap)
            } else {
                // Each plane buffer is rewound so the InputImage reads from the start; the
                // rotation is passed along, not applied.
                for (plane in mediaImage.planes) {
                    plane.buffer?.rewind()
                }
                inputImage = InputImage(mediaImage, mediaImage.width, mediaImage.height, rotation)
                // Estimated YUV size from the first plane: a limit of 307200 bytes gives 307200 *
                // 3 / 2 = 460800.
                bitmapSize = mediaImage.planes[0].buffer.limit() * 3 / 2
            }


            activity.scanBarcode(inputImage, imageProxy)
        } ?: imageProxy.close() // No media image in this frame.
    }

    /**
     * A null Uri does nothing, and a file that fails to load is printed and dropped; null goes as
     * the frame argument.
     */
    override fun onActivityResult(uri: Uri?) {
        uri?.let {
            try {
                val image = InputImage.fromFilePath(
                    activity,
                    it
                )
                activity.scanBarcode(image, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
