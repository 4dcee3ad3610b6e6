/*
 * Reacts to focus changes on two screens, chosen by type: 0 for the feedback form, and any other
 * value for story search.
 */
package feedback

import android.accounts.AccountManager
import android.view.View
import app.core3.AdUtils
import app.lifecycle.BaseActivity
import com.x.secret.browser.ui.feedback.FeedbackActivity
import com.x.secret.browser.ui.story.StorySearchActivity

class FocusChangeListener(
    @JvmField val activity: BaseActivity<*, *>,
    @JvmField val type: Int
) : View.OnFocusChangeListener {
    
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> { // FeedbackActivity
                 val act = activity as FeedbackActivity
                 // The value is cast straight to Boolean, so a null or non-Boolean value throws
                 // here.
                 val pickAccount = act.pickAccountEnabled.value as Boolean
                 if (pickAccount && hasFocus) {
                     // Let the user choose a Google account
                     val intent = AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null)
                     act.startActivityForResult(intent, 998)
                 }
            }
            else -> { // StorySearchActivity
                val act = activity as StorySearchActivity
                // Losing focus hides the keyboard for the whole window; gaining focus does
                // nothing.
                if (!hasFocus) {
                    AdUtils.hideKeyboard(act.getWindow())
                }
            }
        }
    }
}
