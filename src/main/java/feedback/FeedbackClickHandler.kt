/*
 * Handles the feedback screen's clicks and the result of a submit, with one instance per action
 * selected by type. Types 1 to 3 pick an image into an empty slot, 4 to 6 clear a slot, and 0 goes
 * back. Any other type validates the form and starts FeedbackSubmitJob. That job gets a new
 * handler of type 7 as its callback, so the outcome returns through invoke as a Boolean and is
 * handed to PickImageTask. Slots live in the activity's imageUris at indexes 0 to 2, and each
 * container's visibility marks whether its slot holds an image.
 */
package feedback

import android.net.Uri
import android.view.View
import app.core.AppUiUtilsKt
import app.coroutines.CoroutineScopes
import app.ui.binding.FeedbackBinding
import app.lifecycle.LoadingDialog
import com.x.secret.browser.ui.feedback.FeedbackActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class FeedbackClickHandler(
    @JvmField val activity: FeedbackActivity,
    @JvmField val type: Int
) : Function1<Any?, Unit> {
    
    override fun invoke(o: Any?) {
        // Type 7 expects a Boolean and every other type expects a View; any other argument throws
        // at the cast.
        when (type) {
            7 -> { // Submit result
                val booleanValue = o as Boolean
                CoroutineScopes.scope().launch(
                    block = PickImageTask(activity, booleanValue, null) as suspend CoroutineScope.() -> Unit)
            }
            else -> handleClick(o as View)
        }
    }

    fun handleClick(v: View) {
        when (type) {
            0 -> { // Close
                activity.onBackPressed()
            }
            1 -> { // Add Image 1
                // A visible container means the slot is already filled, so the tap is ignored.
                // selectedSlot tells the picker result which index of imageUris to fill.
                if (FeedbackActivity.getBinding(activity).imageContainer1.visibility == View.GONE) {
                    activity.selectedSlot = 0
                    activity.pickImageLauncher.launch("image/*")
                }
            }
            2 -> { // Add Image 2
                if (FeedbackActivity.getBinding(activity).imageContainer2.visibility == View.GONE) {
                    activity.selectedSlot = 1
                    activity.pickImageLauncher.launch("image/*")
                }
            }
            3 -> { // Add Image 3
                if (FeedbackActivity.getBinding(activity).imageContainer3.visibility == View.GONE) {
                    activity.selectedSlot = 2
                    activity.pickImageLauncher.launch("image/*")
                }
            }
            4 -> { // Remove Image 1
                FeedbackActivity.getBinding(activity).ivImage1.setImageDrawable(null)
                (activity.binding!! as FeedbackBinding).imageContainer1.setVisibility(View.GONE)
                // Nulling the slot keeps the other indexes in place; updateImageCount then
                // recounts the filled ones.
                activity.imageUris[0] = null
                activity.updateImageCount()
            }
            5 -> { // Remove Image 2
                FeedbackActivity.getBinding(activity).ivImage2.setImageDrawable(null)
                (activity.binding!! as FeedbackBinding).imageContainer2.setVisibility(View.GONE)
                activity.imageUris[1] = null
                activity.updateImageCount()
            }
            6 -> { // Remove Image 3
                FeedbackActivity.getBinding(activity).ivImage3.setImageDrawable(null)
                (activity.binding!! as FeedbackBinding).imageContainer3.setVisibility(View.GONE)
                activity.imageUris[2] = null
                activity.updateImageCount()
            }
            else -> { // Confirm (Submit)
                val email = FeedbackActivity.getBinding(activity).etEmail.getText().toString().trim()
                if (!com.blankj.utilcode.util.RegexUtils.isMatch("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", email)) {
                    AppUiUtilsKt.showToastResId(com.x.secret.browser.R.string.FeedbackActivity_email_2, activity)
                } else if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
                     AppUiUtilsKt.showToastResId(com.x.secret.browser.R.string.FeedbackActivity_no_network_connection, activity)
                } else {
                    (activity.binding!! as FeedbackBinding).btnSubmit.setEnabled(false)
                    activity.loadingDialog = LoadingDialog(activity).apply { setCancelable(false) }
                    val loading = activity.loadingDialog
                    if (loading != null) loading.show()
                    
                    // Only filled slots are sent, in slot order, so an empty slot 0 just shifts
                    // the later images forward.
                    val validUris = ArrayList<Uri>()
                    for (uri in activity.imageUris) { 
                        if (uri != null) {
                            validUris.add(uri)
                        }
                    }
                    
                    val controller = activity.getViewModel() as FeedbackController
                    val content = (activity.binding!! as FeedbackBinding).etContent.text.toString().trim()
                    
                     // The new type-7 handler is the job's callback, so its Boolean result comes
                     // back through invoke above.
                     AppUiUtilsKt.scope.launch( 
                        block = { FeedbackSubmitJob(validUris, controller, content, email, FeedbackClickHandler(activity, 7)).run() })
                }
            }
        }
    }
}
