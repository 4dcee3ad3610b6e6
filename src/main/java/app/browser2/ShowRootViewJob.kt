package app.browser2

import android.view.View
import com.x.secret.browser.ui.home.ClearBrowserDataActivity

object ShowRootViewJob {

    fun run(activity: ClearBrowserDataActivity) {
        // Throws if the activity's binding has not been set yet.
        val binding = activity.binding!!
        binding.rootBinding.root.visibility = View.VISIBLE
    }
}
