package app.widget

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import util.SizeTextUtil

/** Plays this animation while [lifecycle] is resumed (see SizeTextUtil.bindLottie); nothing without a context. */
fun LottieAnimationView.bindLottie(context: Context?, lifecycle: Lifecycle) {
    if (context != null) SizeTextUtil.bindLottie(this, context, lifecycle)
}
