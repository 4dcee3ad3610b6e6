/*
 * Runs a small feedback dialog on an inflated NewsFeedbackBinding. bindData wires all the clicks:
 * some views close the dialog, clItem1 swaps the options for a text box and raises the keyboard,
 * and btnConfirm sends any typed text. Both the confirm handler and hideKeyboardAndDismiss need a
 * live binding, since they read it with !!.
 */
package app.browser.news

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.bridge.setClickListener
import app.core.ShowKeyboardJob
import app.core.showToastResId
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.NewsFeedbackBinding as FeedbackBinding
import com.x.secret.browser.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FeedbackDialogFragment : BaseDialogFragment<FeedbackBinding, ViewModelHolder>() {
    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this)[ViewModelHolder::class.java]
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FeedbackBinding {
        return FeedbackBinding.inflate(inflater, container, false)
    }

    override fun initViews() {

    }

    override fun bindData() {
        // Throws if the view is gone, so the click handlers re-read binding when they run.
        val b = binding!!
        listOf(b.clReport, b.clItem0, b.btnCancel).forEach { v ->
            v?.setClickListener({dismissAllowingStateLoss()})
        }

        b.clItem1?.setClickListener({
            val b2 = binding!!
            val supportViews = listOf(b2.clItem0, b2.clItem1, b2.tvTitle, b2.edtContent, b2.btnCancel, b2.btnConfirm)
            supportViews.forEach { view ->
                if (view == b2.edtContent || view == b2.btnCancel || view == b2.btnConfirm) {
                    view.visibility = View.VISIBLE
                    view.animate().alpha(1f).setDuration(0).setListener(null).start()
                } else {
                    // A zero-duration fade ends almost at once. Setting GONE on end or on cancel
                    // lets the hidden views give up their layout space.
                    view.animate().alpha(0f).setDuration(0).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) { view.visibility = View.GONE }
                        override fun onAnimationCancel(animation: Animator) { view.visibility = View.GONE }
                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
                }
            }

            b2.edtContent.requestFocus()
            val context = requireContext()
            b2.edtContent.requestFocus()
            MainScope().launch {
                ShowKeyboardJob(context, b2.edtContent, null).invoke(this)
            }
            // ADJUST_RESIZE shrinks the window above the keyboard so the buttons stay visible.
            dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        })

        b.btnConfirm?.setClickListener({
            val b2 = binding!!
            val content = b2.edtContent.text.toString().trim()
            // Blank or whitespace-only text sends nothing and shows no toast, but the dialog still
            // closes.
            if (content.isNotEmpty()) {
                // The comment goes to the backend's feedback, as the feedback screen's text does.
                app.core.scope.launch {
                    // Runs in app.core.scope rather than in this dialog, so it can outlive
                    // dismissal. runCatching drops any failure, and collect {} only drains the
                    // flow.
                    runCatching { app.api.ApiClient.getService().submitFeedback(app.api.FeedbackRequest(content, "", null)).collect {} }
                }
                // The toast shows at once, before the request completes.
                showToastResId(R.string.feedback_toast)
            }
            hideKeyboardAndDismiss()
        })
    }

    fun hideKeyboardAndDismiss() {
        val context = requireContext()
        val etContent = binding!!.edtContent
        // Focus comes first so the text box supplies the window token. Failures are printed, and
        // dismissal still runs.
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            etContent.requestFocus()
            imm.hideSoftInputFromWindow(etContent.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismissAllowingStateLoss()
    }
}
