/*
 * Shows a count of installed apps in a dialog header: it puts the count into a localized string,
 * tints the count's characters, posts a DispatchRunnable carrying the icons to the banner pager
 * and fades in the Lottie view. InstalledAppsScanner runs it on the main dispatcher, so update is
 * called where views may be touched.
 */
package app.browser.init

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.ui.binding.RelativeHeaderBinding
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R
import com.zhpan.bannerview.BannerViewPager
import app.tasks.DispatchRunnable

class AppCountUpdater(
    private val fragment: DeeplinkDialog,
    private val countText: String,
    private val binding: RelativeHeaderBinding,
    private val pager: BannerViewPager<*, *>?,
    private val drawables: List<Drawable>?
) {

    fun update() {
        // A fragment that is detached or no longer added has no usable context, so nothing is updated.
        if (fragment.isDetached || !fragment.isAdded) return
        val string = fragment.getString(R.string.installed_apps_count, countText)
        val sb = SpannableString(string)
        // The search is case-sensitive, and if the localized text does not contain the count
        // verbatim, no span is set and plain text is shown.
        val indexOf = string.indexOf(countText, 0, false)
        if (indexOf != -1) {
            // The end is exclusive, so for "You have 12 apps" with count "12" at index 9, the span
            // covers 9 until 11.
            val indexOf2 = countText.length + indexOf
            val context = fragment.context
            val foregroundColorSpan = context?.let {
                val color = androidx.core.content.ContextCompat.getColor(it, R.color.fe9235)
                ForegroundColorSpan(color)
            }
            sb.setSpan(foregroundColorSpan, indexOf, indexOf2, 33)
        }
        (binding.valueView as TextView).text = sb
        pager?.post(DispatchRunnable(29, pager, drawables))
        val animationView = binding.labelView as LottieAnimationView
        animationView.fadeIn()
    }
}
