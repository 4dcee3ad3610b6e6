package app.vip

import android.view.View
import android.widget.TextView
import app.ui.binding.ActivityVipBinding
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R

// The VIP screen's plan views under the names VipClickAction uses: the three plan cards, the
// placeholder shown in a card's place until its plan has loaded, and its selection check mark.

val ActivityVipBinding.planFirst: View get() = clItem0
val ActivityVipBinding.planSecond: View get() = clItem1
val ActivityVipBinding.planThird: View get() = clItem2

val ActivityVipBinding.planFirstPlaceholder: View get() = root.findViewById(R.id.plan_first_placeholder)
val ActivityVipBinding.planSecondPlaceholder: View get() = root.findViewById(R.id.plan_second_placeholder)
val ActivityVipBinding.planThirdPlaceholder: View get() = root.findViewById(R.id.plan_third_placeholder)

val ActivityVipBinding.planFirstCheck: LottieAnimationView get() = root.findViewById(R.id.plan_first_check)
val ActivityVipBinding.planSecondCheck: LottieAnimationView get() = root.findViewById(R.id.plan_second_check)
val ActivityVipBinding.planThirdCheck: LottieAnimationView get() = root.findViewById(R.id.plan_third_check)

/** The pay button. */
val ActivityVipBinding.tvButton: TextView get() = tvPay

/** The screen's title. */
val ActivityVipBinding.tvTitle: TextView get() = root.findViewById(R.id.tv_title)

/** Plays the check mark's animation from its start. */
fun LottieAnimationView.play() = playAnimation()
