/*
 * Handles task screen callbacks by kind. Kind 0 forwards to back handling, and kind 1 tracks the
 * finish event and shows the finished state. Kind 2 stores the passed list as taskList and shows
 * the results. Any other kind feeds app icons into the carousel. For that last kind, a null or
 * empty package list cancels the carousel animation; otherwise up to five icons are appended and
 * the carousel moves to its first item.
 */
package app.browser

import app.analytics.AnalyticsReporter
import app.icons.AppIconLoader
import app.ui.binding.TaskBinding

import com.x.secret.browser.ui.task.TaskActivity
import com.x.secret.browser.ui.task.showResults
import com.x.secret.browser.ui.widget.CarouselView

class TaskClickCallback(
    val activity: TaskActivity,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(onViewClicked: Any?) {
        when (kind) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                AnalyticsReporter.trackEvent("XB_use_fun_process_finished")
                activity.showFinishState()
            }
            2 -> {
                activity.animationDone = true
                // The argument is cast without a check; a value that is not a list throws here,
                // before showResults reads taskList.
                activity.taskList = onViewClicked as MutableList<app.core4.Countable?>?
                TaskActivity.showResults(activity)
            }
            else -> {
                val collection = onViewClicked as Collection<*>?
                if (collection.isNullOrEmpty()) {
                    // binding must already be set, or the !! throws.
                    val binding = activity.binding!! as TaskBinding
                    (binding.carousel as CarouselView).cancelAnimator()
                } else {
                    val binding = activity.binding!! as TaskBinding
                    val carouselView = binding.carousel as CarouselView
                    val drawables = carouselView.drawables
                    if (drawables != null) {
                        // Show the icons of at most five packages
                        val packages = (collection as List<String>).take(5)
                        // Each package name is loaded into an icon separately, in list order.
                        val icons = packages.map { pkgName -> AppIconLoader.load(pkgName) }
                        drawables.addAll(icons)
                    }
                    // The transition runs whenever the list holds anything, including icons added
                    // on earlier calls.
                    if (drawables != null && drawables.isNotEmpty()) {
                        carouselView.transitionTo(0, true)
                    }
                }
            }
        }
    }
}
