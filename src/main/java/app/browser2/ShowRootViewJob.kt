package app.browser2

import android.view.View
import app.ui.binding.ClearBrowserBinding
import com.x.secret.browser.ui.home.ClearBrowserDataActivity

object ShowRootViewJob {

    fun run(activity: ClearBrowserDataActivity) {
        // Shows the loading view over the options; throws if the binding has not been set yet.
        val binding = activity.binding as ClearBrowserBinding
        binding.optionList.root.visibility = View.VISIBLE
    }
}
