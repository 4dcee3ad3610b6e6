/*
 * Bundles four unrelated deferred actions into one Runnable: each constructor fixes kind from 0 to
 * 3 and fills value, extra and flag with that action's inputs. On run, kind 0 hands a new
 * androidx.activity.b_2 wrapping this to the stored Executor, and kind 1 forwards a lifecycle
 * event to its registry at most once. Kind 2 either passes itself to s1.j0_2.m or reports a
 * dismissal, and kind 3 turns a Base64 string or data URL into an image. For kind 3 the result,
 * possibly null, reaches the callback either inline or through a task posted to the main thread
 * handler, depending on flag.
 */
package app.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.behavior.SwipeDismissBehavior
import images.BitmapImage
import images.DrawableImage
import location.DecodeCallback
import logging.LogLevel
import runnables.RunnableTask
import threads.MainThread
import java.io.ByteArrayInputStream
import java.util.concurrent.Executor

class NativeAdListener2 : Runnable {
    /**
     * Set by the constructor and never changed; run falls into the image-decoding branch for every
     * value other than 0, 1 and 2.
     */
    val kind: Int
    val value: Any
    /**
     * Meaning depends on kind: unused by kind 0, the already-dispatched guard for kind 1, whether
     * to report a dismissal for kind 2, and whether kind 3 delivers its result on the calling
     * thread instead of posting it.
     */
    var flag: Boolean = false
    val extra: Any

    constructor(dispatchQueue: DispatchQueue, executor: Executor) {
        kind = 0
        extra = dispatchQueue
        flag = false
        value = executor
    }

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        kind = 1
        value = registry
        extra = event
    }

    constructor(behavior: SwipeDismissBehavior<*>, view: View, enabled: Boolean) {
        kind = 2
        extra = behavior
        value = view
        flag = enabled
    }

    constructor(rawBase64string: String, decoded: Boolean, onDecoded: DecodeCallback) {
        kind = 3
        value = rawBase64string
        flag = decoded
        extra = onDecoded
    }

    override fun run() {
        when (kind) {
            0 -> {
                (value as Executor).execute(androidx.activity.b_2(this, 5))
            }

            1 -> {
                // Dispatches the event only once
                if (!flag) {
                    (value as LifecycleRegistry).handleLifecycleEvent(extra as Lifecycle.Event)
                    flag = true
                }
            }

            2 -> {
                val behavior = extra as SwipeDismissBehavior<*>
                val viewDragHelper = behavior.a
                // When behavior.a exists and its g() returns true, the view and this runnable go
                // to s1.j0_2.m and no dismissal is reported on this pass; otherwise a dismissal is
                // reported only if flag is set and behavior.b is non-null.
                if (viewDragHelper != null && viewDragHelper.g()) {
                    val view = value as View
                    s1.j0_2.m(view, this)
                } else {
                    val dismiss = flag
                    if (dismiss) {
                        val onDismissListener = behavior.b
                        if (onDismissListener != null) {
                            onDismissListener.t(value as View)
                        }
                    }
                }
            }

            else -> {
                val dataUrl = value as String
                // A data URL carries the payload after the first comma
                val base64 = if (dataUrl.startsWith("data:")) {
                    // With no comma, indexOf gives -1, so substring(0) keeps the whole string;
                    // "data:image/png;base64,QUJD" becomes "QUJD".
                    dataUrl.substring(dataUrl.indexOf(',') + 1)
                } else {
                    dataUrl
                }

                val bytes = try {
                    Base64.decode(base64, Base64.DEFAULT)
                } catch (ignored: IllegalArgumentException) {
                    val minLevel = LogLevel.ERROR
                    // Malformed Base64 delivers null to the callback and returns here.
                    if (flag) {
                        @Suppress("UNCHECKED_CAST")
                        (extra as (Any?) -> Any?).invoke(null)
                    } else {
                        MainThread.handler.post(RunnableTask(5, b2.a_2(9, this, null)))
                    }
                    return
                }

                var coverBack: Any? = null
                // A plain Base64 string without the data prefix is never treated as SVG and goes
                // to BitmapFactory.
                if (dataUrl.startsWith("data:image/svg")) {
                    val transcoder = o3.h0_2(true)
                    val pictureDrawable = transcoder.b(ByteArrayInputStream(bytes))
                    if (pictureDrawable != null) {
                        coverBack = DrawableImage(pictureDrawable)
                    }
                } else {
                    val o = BitmapFactory.Options()
                    o.inPreferredConfig = Bitmap.Config.ARGB_8888
                    val bitmap = try {
                        // decodeByteArray returns null for bytes it cannot decode, and an
                        // IllegalArgumentException is mapped to null too, so coverBack stays null
                        // either way.
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, o)
                    } catch (ignored: IllegalArgumentException) {
                        val minLevel = LogLevel.ERROR
                        null
                    }
                    if (bitmap != null) {
                        coverBack = BitmapImage(bitmap)
                    }
                }

                if (flag) {
                    @Suppress("UNCHECKED_CAST")
                    (extra as (Any?) -> Any?).invoke(coverBack)
                } else {
                    MainThread.handler.post(RunnableTask(5, b2.a_2(9, this, coverBack)))
                }
            }
        }
    }
}
