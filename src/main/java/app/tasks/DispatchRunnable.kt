package app.tasks

import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.WebView

import androidx.camera.lifecycle.ProcessCameraProvider

import com.x.secret.browser.tool.addObserver
import com.x.secret.browser.ui.scan.ScanActivity
import com.zhpan.bannerview.BannerViewPager

import app.context.AppContext
import app.ui.binding.ScanBinding
import app.ellerio.VideoWebClient
import app.scan.ScanAnimatorListener

import java.util.Base64
import java.util.concurrent.Future

import kotlin.text.Charsets

/**
 * Runs one of several tasks selected by taskId, with target and arg cast to the types that task
 * expects, so a mismatched pair throws ClassCastException when the task runs.
 */
class DispatchRunnable(
    val taskId: Int,
    val target: Any?,
    val arg: Any?
) : Runnable {
    override fun run() {
        when (taskId) {
            // Task 26 records that the camera started, queues animator setup and binds the camera
            // provider, but only while the activity is neither destroyed nor finishing.
            0x1A -> {
                val activity = target as ScanActivity
                val cameraProviderFuture = arg as Future<*>
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.cameraStarted = true
                    val binding = activity.binding!! as ScanBinding
                    // Id 27 is 0x1B, the next branch; posting it defers the code that reads view
                    // heights to a later pass on the frame's thread.
                    binding.scanFrame.post(DispatchRunnable(27, binding, activity))
                    // Future.get blocks this thread until the provider is ready and rethrows any
                    // failure it holds.
                    activity.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                    activity.startCamera()
                }
            }

            0x1B -> {
                val binding = target as ScanBinding
                val activity = arg as ScanActivity
                // Negative scaleY mirrors the upward line so it faces its direction of travel.
                binding.scanLineUp.scaleY = -1.0f
                val frame = binding.scanFrame
                val frameHeight = frame.height.toFloat()
                val frameTop = frame.top.toFloat()
                val scanLine = binding.scanLine
                val lineHeight = scanLine.height.toFloat()
                // For a 600px frame and a 20px line, distance is 580: the down line moves 0 to
                // 580, and the up line moves 600 to -20.
                val distance = frameHeight - lineHeight
                val downAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0.0f, distance)
                downAnimator.duration = 1500L
                downAnimator.interpolator = AccelerateDecelerateInterpolator()
                downAnimator.addListener(ScanAnimatorListener(activity, binding, 0))
                // Both animators are also registered on the activity lifecycle through the
                // addObserver extension.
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
                // Only the down animator starts here; the up animator is kept on the activity for
                // later use.
                activity.downAnimator?.start()
            }

            0x1C -> {
                val client = target as VideoWebClient
                val view = arg as WebView
                // Blank pages get no script.
                if (view.url != "about:blank") {
                    val assets = AppContext.getApp().resources.assets
                    // The decoded script is cached on the client, so the asset is read and decoded
                    // only while injectScript is empty.
                    if (client.injectScript.length == 0) {
                        // The bundled script is stored Base64-encoded
                        val charset = Charsets.UTF_8
                        client.injectScript = assets.open("1.js").bufferedReader(charset).use { reader ->
                            val bytes = Base64.getDecoder().decode(reader.readText())
                            String(bytes, charset)
                        }
                    }
                    // The null callback discards whatever the script returns.
                    view.evaluateJavascript(client.injectScript, null)
                }
            }

            else -> (target as BannerViewPager<Any?, *>).refreshData(arg as List<Any?>)
        }
    }
}
