package app.gesture

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.listener.CompleteListener
import app.ui.binding.BrowsePhotoBinding
import com.x.secret.browser.ui.file.BrowsePhotoActivity
import app.gesture.o_2

class DoubleTapListener(val photoView: o_2) : GestureDetector.OnDoubleTapListener {

    /**
     * The chain is cyclic. Values below w go to w, values from w to just below x go to x, and
     * anything at or above x goes to v. With w 2 and x 3, an f() of 2.5 leads to g(3, ...), and 3
     * leads to v. An ArrayIndexOutOfBoundsException is dropped and true is still returned.
     */
    override fun onDoubleTap(event: MotionEvent): Boolean {
        try {
            val scale = photoView.f()
            val x = event.x
            val y = event.y
            val medium: Float = photoView.w
            when {
                scale < medium -> {
                    photoView.g(medium, x, y, true)
                }
                scale >= medium && scale < photoView.x -> {
                    val maximum: Float = photoView.x
                    photoView.g(maximum, x, y, true)
                }
                else -> {
                    photoView.g(photoView.v, x, y, true)
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Ignored
        }
        return true
    }

    /**
     * Returning false leaves the events inside a double tap unhandled here.
     */
    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {

        val photoView = photoView

        // Single click
        photoView.J?.onClick(photoView.A)

        // J is called before this check, so it still runs when c() yields null and false is
        // returned.
        val displayRect: RectF = photoView.c() ?: return false

        val x: Float = event.x
        val y: Float = event.y

        // Check to see if the user tapped on the photo
        when {
            displayRect.contains(x, y) -> {

                // Finding the relative coordinates to the photo
                val xResult: Float = (x - displayRect.left) / displayRect.width()
                val yResult: Float = (y - displayRect.top) / displayRect.height()

                photoView.I?.let { tapListener ->
                    photoView.A.apply {
                        val activity = (tapListener as CompleteListener).target as BrowsePhotoActivity
                        BrowsePhotoActivity.extraStorageDirectories
                        val binding = activity.binding
                        // Toggle the controls and the overlay together
                        with(binding!! as BrowsePhotoBinding) {
                            when {
                                // Only the controls' state is read and the overlay is set to
                                // match, so both end up equal even if they differed before.
                                controls.visibility == View.VISIBLE -> {
                                    controls.visibility = View.INVISIBLE

                                    overlay.visibility =
                                        View.INVISIBLE
                                }
                                else -> {
                                    controls.visibility = View.VISIBLE

                                    overlay.visibility =
                                        View.VISIBLE
                                }
                            }
                        }
                    }
                }

                return true
            }
        }

        return false
    }
}
