package feedback

import android.text.Editable
import android.text.TextWatcher
import com.x.secret.browser.ui.feedback.FeedbackActivity

/** Re-checks the submit button after the e-mail (kind 0) or the message (kind 1) changed. */
class FeedbackTextWatcher(private val activity: FeedbackActivity, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        FeedbackActivity.updateSubmitButton(activity)
    }
}
