package feedback

import androidx.lifecycle.ViewModel
import app.context.AppContext
import java.io.File

/**
 * The feedback screen's model: where the picked screenshots are copied before upload
 * ([tempDir], also [first]) and where they are zipped ([zipPath], also [second]); both are deleted
 * once the feedback was sent.
 */
class FeedbackController : ViewModel() {
    val tempDir: Lazy<String> = lazy { File(AppContext.get().cacheDir, "feedback").absolutePath }
    val zipPath: Lazy<String> = lazy { File(AppContext.get().cacheDir, "feedback.zip").absolutePath }

    val first: Lazy<String>
        get() = tempDir

    val second: Lazy<String>
        get() = zipPath
}
