/*
 * Handles the score dialog's callbacks, and kind chooses the role. Kind 0 is the action-button
 * click, and any other kind receives the feedback text so it can update the character counter. The
 * click reads the fragment's mode. In the rating mode, a full rating starts the in-app review flow
 * and a lower non-zero rating swaps the layout to a feedback form. In the other mode, the typed
 * feedback is sent, a toast is shown and the dialog is dismissed. The fragment's binding must be
 * set whenever these callbacks run, because it is unwrapped with !!.
 */
package app.browser2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.core.AppUiUtilsKt
import app.core.KeyValueStore
import support.AppUtils
import app.store.ActionLambda2
import app.tasks.CompleteListener
import app.ui.binding.ScoreDialogBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScoreSubmitListener(private val fragment: ScoreDialog, private val kind: Int) :
    Function1<Any, Unit> {
    override operator fun invoke(it: Any) {
        when (kind) {
            0 -> {
                it as View
                when (fragment.mode.ordinal) {
                    0 -> {
                        val mBinding = fragment.binding!! as ScoreDialogBinding
                        val rating = mBinding.ratingBar.rating
                        // A zero rating means no star was picked, so the click does nothing and
                        // the dialog stays open.
                        if (rating > 0.0f) {
                            fragment.scored = true
                            KeyValueStore.putValue(true, "SCORE_RATING")
                            // Only a full 5.0 rating asks for a store review; 4.5 goes to the
                            // feedback form instead.
                            if (rating >= 5.0f) {
                                // With no attached activity nothing more happens, not even the
                                // completion action, although scored is already saved.
                                val activity = fragment.activity
                                if (activity != null) {
                                    val onReviewComplete = ActionLambda2(fragment, 16)
                                    var listenerTask: Any? = null
                                    // reviewInfo and reviewManager are read from AppUtils and may
                                    // be null. Either one being null skips launching the flow.
                                    val reviewInfo = AppUtils.reviewInfo
                                    if (reviewInfo != null) {
                                        val manager = AppUtils.reviewManager
                                        if (manager != null) {
                                            val task = manager.launchReviewFlow(activity, reviewInfo)
                                            if (task != null) {
                                                listenerTask = task.addOnCompleteListener(
                                                    CompleteListener(onReviewComplete, 3)
                                                )
                                            }
                                        }
                                    }
                                    // No review flow could be started: finish right away
                                    if (listenerTask == null) {
                                        onReviewComplete.invoke()
                                    }
                                }
                            } else {
                                // Low rating: switch to the feedback form after a short delay
                                fragment.lifecycleScope.launch {
                                    delay(300L)
                                    // The fragment may have been detached during the 300 ms wait.
                                    // Returning here avoids updating its views.
                                    if (fragment.isDetached) {
                                        return@launch
                                    }
                                    val binding = fragment.binding!! as ScoreDialogBinding
                                    binding.clScore.visibility = View.GONE
                                    binding.clEdt.visibility = View.VISIBLE
                                    fragment.mode = ScoreMode.FEEDBACK
                                    com.blankj.utilcode.util.KeyboardUtils.showSoftInput(binding.feedbackInput)
                                    fragment.dialog?.window?.setSoftInputMode(18)
                                }
                            }
                        }
                    }
                    // In this mode, the toast and dismissal happen even when the input is empty.
                    1 -> {
                        val fragment2 = fragment
                        val binding = fragment2.binding!! as ScoreDialogBinding
                        val text = binding.feedbackInput.text
                        if (text != null) {
                            val content = text.trim().toString()
                            // Blank input trims to an empty string and becomes null, so onFeedback
                            // is skipped. Input "  ok " is passed on as "ok".
                            val it2 = if (content.length > 0) content else null
                            if (it2 != null) {
                                fragment2.onFeedback?.invoke(it2)
                            }
                        }
                        AppUiUtilsKt.showToast(2131821710)
                        fragment2.dismissAllowingStateLoss()
                    }
                }
            }
            else -> {
                // The argument must be a CharSequence, or the cast throws.
                val content = it as CharSequence
                val length = content.length
                val mBinding = fragment.binding!! as ScoreDialogBinding
                mBinding.charCount.text = length.toString()
                // Highlight the counter once the input limit is reached
                val i = if (length == 500) 2131100575 else 2131100568
                mBinding.charCount.setTextColor(ContextCompat.getColor(fragment.requireContext(), i))
                mBinding.charCountLabel.setTextColor(ContextCompat.getColor(fragment.requireContext(), i))
            }
        }
    }
}
