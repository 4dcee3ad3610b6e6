package app.download2

import android.view.View
import app.coroutines.CoroutineScopes
import com.x.secret.browser.ui.download.DownloadActivity
import kotlinx.coroutines.launch

// Kind 0 filters the download list by the search text, any other kind handles the back button
class DownloadActionLambda(private val activity: DownloadActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                // A cast failure here means the caller passed something other than the search text
                // for kind 0.
                val query = param as String
                val viewModel = activity.getViewModel()
                // The view model is read now, so the filter runs against it even if the activity
                // changes later.
                CoroutineScopes.launch { filterDownloads(viewModel, query) }
            }
            else -> { param as View; activity.onBackPressed() }
        }
    }
}
