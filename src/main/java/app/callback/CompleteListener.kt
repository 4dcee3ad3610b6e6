package app.callback

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import com.x.secret.browser.ui.feedback.FeedbackActivity

/**
 * Activity results of the screens. Kind 4: an image was picked for the feedback form; it fills
 * the slot the user tapped (the reverse of removing an image from a slot).
 */
class CompleteListener(private val target: Any?, private val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            4 -> {
                val uri = result as Uri? ?: return
                val activity = target as FeedbackActivity
                val slot = activity.selectedSlot
                (activity.previewViews[slot] as ImageView).setImageURI(uri)
                // The slot's delete button shows while it holds an image (the pick is refused meanwhile).
                activity.deleteButtons[slot].visibility = View.VISIBLE
                activity.imageUris[slot] = uri
                activity.updateImageCount()
            }
            else -> throw IllegalArgumentException("Unknown result kind $kind")
        }
    }
}
