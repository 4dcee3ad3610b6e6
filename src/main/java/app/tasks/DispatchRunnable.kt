package app.tasks

import android.animation.ObjectAnimator
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.camera.lifecycle.ProcessCameraProvider

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.controllers.b_2
import com.inmobi.ads.controllers.e_2
import com.inmobi.media.ae_2
import com.inmobi.media.c1_2
import com.inmobi.media.e2_2
import com.inmobi.media.ec_2
import com.inmobi.media.g_2
import com.inmobi.media.g2_2
import com.inmobi.media.gc_2
import com.inmobi.media.h8_2
import com.inmobi.media.k2_2
import com.inmobi.media.l5_2
import com.inmobi.media.m2_2
import com.inmobi.media.n7_2
import com.inmobi.media.n8_2
import com.inmobi.media.n9_2
import com.inmobi.media.o9_2
import com.inmobi.media.od_2
import com.inmobi.media.q2_2
import com.inmobi.media.r6_2
import com.inmobi.media.t9_2
import com.inmobi.media.u0_2
import com.inmobi.media.u6_2
import com.inmobi.media.ub_2
import com.inmobi.media.v8_2
import com.inmobi.media.w3_2
import com.inmobi.media.x9_2
import com.inmobi.media.y0_2
import com.inmobi.media.ye_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.x.secret.browser.tool.addObserver
import com.x.secret.browser.ui.scan.ScanActivity
import com.zhpan.bannerview.BannerViewPager

import app.context.AppContext
import com.google.zxing.ResultMetadataType
import app.ui.binding.ScanBinding
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import decode.DecodeCallback
import ellerio.ScriptCallback
import app.ellerio.VideoWebClient
import app.scan.ScanAnimatorListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Base64
import java.util.concurrent.Future

import kotlin.text.Charsets

/**
 * Runs one queued action picked by taskId. target and arg are cast to whatever that case expects,
 * so a mismatched pair only fails with ClassCastException when run() executes, not when the
 * runnable is built. Any unlisted taskId falls through to BannerViewPager.
 */
class DispatchRunnable(
    val taskId: Int,
    val target: Any?,
    val arg: Any?
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> b_2.a(target as b_2, arg as RelativeLayout)
            1 -> e_2.o(target as e_2, arg as ByteArray)
            2 -> e_2.m(target as e_2, arg as AdMetaInfo)
            3 -> e_2.l(target as e_2, arg as com.inmobi.ads.banner.a_2)
            4 -> e_2.u(target as e_2, arg as od_2)
            5 -> e_2.k(target as e_2, arg as String)
            6 -> ae_2.a(target as ae_2, arg)
            7 -> c1_2.b(target as g_2, arg as String)
            8 -> ec_2.a(target as ec_2, arg as gc_2)
            9 -> h8_2.a(target as e2_2, arg as h8_2)
            10 -> m2_2.a(target as k2_2, arg as l5_2)
            0xB -> n7_2.a(target as n7_2, arg as Context)
            0xC -> n8_2.a(target as n8_2, arg as ye_2)
            0xD -> q2_2.a(target as q2_2, arg as ViewGroup)
            0xE -> r6_2.a(target as r6_2, arg as t9_2)
            0xF -> u0_2.a(target as u0_2, arg as ApplicationExitInfo)
            0x10 -> u6_2.a(target as u6_2, arg as g2_2)
            0x11 -> ub_2.a(target as ub_2, arg as String)
            0x12 -> v8_2.a(target, arg as v8_2)
            0x13 -> w3_2.a(target as Map<*, *>, arg as Context)
            0x14 -> w3_2.a(target as Int, arg as Context)
            0x15 -> w3_2.a(target as WindowInsets, arg as Context)
            0x16 -> x9_2.a(target as n9_2, arg as o9_2)
            0x17 -> y0_2.c.a(target as Context, arg as y0_2.c)
            0x18 -> InMobiSdk.c(target as SdkInitializationListener, arg as String)
            0x19 -> {
                val callback = target as DecodeCallback
                val barcodeResult = arg as BarcodeResult
                val manager = callback.owner as CaptureManager
                val activity = manager.activity
                var imagePath: String? = null
                if (manager.returnImagePath) {
                    // Convert the raw camera frame to a JPEG in the cache directory
                    val sourceData = barcodeResult.sourceData
                    val image = sourceData.image
                    val rect = Rect(0, 0, image.width, image.height)
                    val yuvImage = YuvImage(image.data, sourceData.imageFormat, image.width, image.height, null)
                    val stream = ByteArrayOutputStream()
                    yuvImage.compressToJpeg(rect, 90, stream)
                    val bytes = stream.toByteArray()
                    val options = BitmapFactory.Options()
                    // A sample size of 2 halves each side, so a 1280x720 frame decodes to 640x360,
                    // a quarter of the pixels.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                    val rotation = sourceData.rotation
                    // The decoded frame is turned by the sensor rotation so the saved image is
                    // upright.
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    try {
                        // createTempFile adds a unique part to the name, so repeated scans never
                        // overwrite each other.
                        val file = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val output = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                        output.close()
                        imagePath = file.absolutePath
                    } catch (e: IOException) {
                        e.toString()
                    }
                }
                // These extras use the ZXing SCAN result keys, so callers expecting that contract
                // can read them.
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", barcodeResult.result.text)
                val result = barcodeResult.result
                intent.putExtra("SCAN_RESULT_FORMAT", result.format.toString())
                val rawBytes = result.rawBytes
                // A null or empty raw byte array is treated the same and gets no extra.
                if (rawBytes != null && rawBytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = result.metadata
                if (metadata != null) {
                    val extensionKey = ResultMetadataType.UPC_EAN_EXTENSION
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[extensionKey].toString())
                    }
                    // Orientation is read as any Number and passed on as an Int.
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val errorCorrectionLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel)
                    }
                    val byteSegments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<*>?
                    if (byteSegments != null) {
                        // Segments are numbered from 0, giving keys like
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1. Each
                        // segment must be a ByteArray or the cast throws.
                        var index = 0
                        for (segment in byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$index", segment as ByteArray)
                            index++
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath)
                }
                // -1 is Activity.RESULT_OK. The result is set before the activity finishes so the
                // caller receives it.
                activity.setResult(-1, intent)
                manager.finishActivity()
            }

            0x1A -> {
                val activity = target as ScanActivity
                val cameraProviderFuture = arg as Future<*>
                // The future can complete after the screen has gone away, so the camera is only
                // started while the activity is still alive.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.cameraStarted = true
                    val binding = activity.binding!! as ScanBinding
                    // Task 27 is the 0x1B case below. Posting it to scanFrame queues it on the UI
                    // thread, so it runs later and reads heights from a view that has been laid
                    // out.
                    binding.scanFrame.post(DispatchRunnable(27, binding, activity))
                    // get() blocks until the provider future completes.
                    activity.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                    activity.startCamera()
                }
            }

            // Worked example: frame height 600 and line height 20 give distance 580. The down line
            // moves from 0 to 580, and the up line moves from 600 to -20, so it travels the same
            // span and ends just above the frame.
            0x1B -> {
                val binding = target as ScanBinding
                val activity = arg as ScanActivity
                // The negative scale mirrors the second line vertically.
                binding.scanLineUp.scaleY = -1.0f
                val frame = binding.scanFrame
                val frameHeight = frame.height.toFloat()
                val frameTop = frame.top.toFloat()
                val scanLine = binding.scanLine
                val lineHeight = scanLine.height.toFloat()
                val distance = frameHeight - lineHeight
                val downAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0.0f, distance)
                downAnimator.duration = 1500L
                downAnimator.interpolator = AccelerateDecelerateInterpolator()
                downAnimator.addListener(ScanAnimatorListener(activity, binding, 0))
                downAnimator.addObserver(activity.lifecycle)
                activity.downAnimator = downAnimator
                val scanLineUp = binding.scanLineUp
                val upAnimator = ObjectAnimator.ofFloat(scanLineUp, "translationY", distance + lineHeight, 0.0f - lineHeight)
                upAnimator.duration = 1500L
                upAnimator.interpolator = AccelerateDecelerateInterpolator()
                upAnimator.addListener(ScanAnimatorListener(activity, binding, 1))
                upAnimator.addObserver(activity.lifecycle)
                activity.upAnimator = upAnimator
                // Park the upward line below the frame until its animation starts
                scanLineUp.translationY = frameTop + frameHeight + lineHeight
                // Only the downward animation is started here.
                activity.downAnimator?.start()
            }

            0x1C -> {
                val client = target as VideoWebClient
                val view = arg as WebView
                // Blank placeholder pages get no script.
                if (view.url != "about:blank") {
                    val assets = AppContext.getApp().resources.assets
                    // The script is read and decoded once and then cached on the client, and later
                    // pages reuse it. The basic decoder rejects line breaks, so the asset must
                    // hold one unbroken Base64 string.
                    if (client.injectScript.length == 0) {
                        // The bundled script is stored Base64-encoded
                        val charset = Charsets.UTF_8
                        // use closes the reader even if decoding throws.
                        client.injectScript = assets.open("1.js").bufferedReader(charset).use { reader ->
                            val bytes = Base64.getDecoder().decode(reader.readText())
                            String(bytes, charset)
                        }
                    }
                    view.evaluateJavascript(client.injectScript, ScriptCallback(0))
                }
            }

            else -> BannerViewPager.a(target as BannerViewPager, arg as List<*>)
        }
    }
}
