package com.x.secret.browser.tool

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import util.SizeTextUtil

/**
 * 跟随生命周期暂停、恢复和释放 Lottie 动画
 */
internal class LottieLifecycleObserver(val view: LottieAnimationView, val context: Context) : LifecycleEventObserver {
    // True at first: binding a view to a lifecycle plays it on the first resume (DeeplinkDialog's
    // lottieApp is started so); later resumes only resume what a pause stopped.
    private var pausedByLifecycle = true

    /**
     * Each step runs inside runCatching, so a failure while pausing or resuming is swallowed and
     * never escapes the lifecycle callback.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                runCatching {
                    // The pause runs only while the animation is running.
                    if (view.isAnimating) {
                        view.pauseAnimation()
                        pausedByLifecycle = true
                    }
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                runCatching {
                    if (pausedByLifecycle) {
                        pausedByLifecycle = false
                        view.resumeAnimation()
                    }
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                SizeTextUtil.releaseLottie(view, context)
            }
            else -> {
            }
        }
    }
}
