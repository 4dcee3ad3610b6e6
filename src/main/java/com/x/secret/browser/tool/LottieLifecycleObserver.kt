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
    /**
     * Each step runs inside runCatching, so a failure while pausing or resuming is swallowed and
     * never escapes the lifecycle callback.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                runCatching {
                    // The pause runs only when this check is exactly true. A null result skips it.
                    if (view.x.u?.F == true) {
                        view.B = false
                        view.x.i()
                    }
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                runCatching {
                    view.D.add(LottieAnimationView.UserActionTaken.PLAY_OPTION)
                    view.x.l()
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
