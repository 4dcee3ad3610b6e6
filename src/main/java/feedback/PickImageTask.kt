package feedback

import app.ui.binding.FeedbackBinding
import com.blankj.utilcode.util.ToastUtils
import com.x.secret.browser.R
import com.x.secret.browser.ui.feedback.FeedbackActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the outcome of a feedback submit on the screen: the loading dialog closes; on success the
 * user is thanked and the screen closes, else the submit button is enabled again.
 */
class PickImageTask(
    private val activity: FeedbackActivity,
    private val success: Boolean,
    completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main) {
        activity.loadingDialog?.dismiss()
        if (activity.isFinishing || activity.isDestroyed) return@withContext
        if (success) {
            ToastUtils.showShort(R.string.feedback_toast)
            activity.finish()
        } else {
            ToastUtils.showShort(R.string.msg_operation_failed)
            (activity.binding as FeedbackBinding).btnSubmit.isEnabled = true
        }
    }
}

/** The click handler's names for the three image previews. */
val FeedbackBinding.ivImage1 get() = ivImg1
val FeedbackBinding.ivImage2 get() = ivImg2
val FeedbackBinding.ivImage3 get() = ivImg3
