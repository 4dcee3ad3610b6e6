/*
 * Looks up each required child of a list item view once and keeps them together in a HomeBinding,
 * which the avatar load listeners later read.
 */
package app.navigation

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ListItemHolder
import app.ui.binding.HomeBinding
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import app.download.ViewFinder

class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), ListItemHolder {
    val binding: HomeBinding

    init {
        // Each lookup falls back to missingView, so a layout that lacks any of these children
        // fails when the holder is constructed and not later during binding.
        val frameLayout = ViewFinder.findChild(R.id.imageLoadingIndicator, itemView) as FrameLayout?
            ?: missingView(R.id.imageLoadingIndicator)
        val imageView = ViewFinder.findChild(R.id.autoCompleteAppImage, itemView) as ShapeableImageView?
            ?: missingView(R.id.autoCompleteAppImage)
        val linearLayout = ViewFinder.findChild(R.id.composeLayout, itemView) as LinearLayoutCompat?
            ?: missingView(R.id.composeLayout)
        val appCompatTextView = ViewFinder.findChild(R.id.showImage, itemView) as AppCompatTextView?
            ?: missingView(R.id.showImage)
        // The item view itself must be a RelativeLayout or this cast throws, and it fills two
        // slots of the binding.
        val rootLayout = itemView as RelativeLayout
        val textView = ViewFinder.findChild(R.id.product1Select, itemView) as TextView?
            ?: missingView(R.id.product1Select)
        val secondTextView = ViewFinder.findChild(R.id.outBuildFolTV, itemView) as TextView?
            ?: missingView(R.id.outBuildFolTV)
        binding = HomeBinding(
            rootLayout,
            frameLayout,
            imageView,
            linearLayout,
            appCompatTextView,
            rootLayout,
            textView,
            secondTextView
        )
    }

    /**
     * Returning Nothing lets this sit on the right of each elvis operator, and the message names
     * the resource instead of giving the raw ID.
     */
    private fun missingView(id: Int): Nothing {
        val resourceName = itemView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
