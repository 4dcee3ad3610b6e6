package app.browser2

import androidx.lifecycle.viewModelScope
import app.snapshot.AppCallbacks
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.launch

// Launches the content submission in the activity's view model scope.
object ContentSubmitJob {

    /** FragmentActionHandler's form: the submission as a launched coroutine's body. */
    suspend operator fun invoke(activity: MainActivity, content: String) {
        DownloadListener2.run(content, AppCallbacks.booleanConsumer)
    }

    fun run(activity: MainActivity, content: String) {
        // run returns at once, and the launched work is cancelled when the view model is cleared.
        activity.viewModel.viewModelScope.launch {
            DownloadListener2.run(content, AppCallbacks.booleanConsumer)
        }
    }
}
