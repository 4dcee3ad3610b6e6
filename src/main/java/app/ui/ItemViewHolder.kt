/*
 * Builds a RecyclerView holder around a ContentBinding. It inflates a row layout into the parent
 * and then looks up five required child views. The lookups are nested, so the first missing view
 * ends the search and its resource name goes into the exception.
 */
package app.ui

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.download.ViewFinder
import app.ui.binding.ContentBinding

import com.x.secret.browser.ui.navigation.RandomImageView

class ItemViewHolder private constructor(val binding: ContentBinding) : RecyclerView.ViewHolder(binding.asConstraintLayout()) {
    constructor(parent: ViewGroup) : this(inflateBinding(parent))

    companion object {
        private fun inflateBinding(parent: ViewGroup): ContentBinding {
            // Inflated with attachToRoot false because the RecyclerView adds the row view itself.
            val view = android.view.LayoutInflater.from(parent.context).inflate(2131558860, parent, false)
            // id of the child view that is looked up next, reported when it is missing
            var id = 2131362984
            val headerView = ViewFinder.findChildViewById(2131362984, view) as AppCompatImageView?
            if (headerView != null) {
                // id is reassigned before each lookup, so on failure it still holds the id of the
                // view that came back null. For example, if the third lookup fails, the message
                // names that view's resource.
                id = 2131363002
                val bodyView = ViewFinder.findChildViewById(2131363002, view) as RandomImageView?
                if (bodyView != null) {
                    id = 2131363867
                    val footerView = ViewFinder.findChildViewById(2131363867, view) as TextView?
                    if (footerView != null) {
                        id = 2131364074
                        val titleView = ViewFinder.findChildViewById(2131364074, view) as TextView?
                        if (titleView != null) {
                            id = 2131364127
                            val dividerView = ViewFinder.findChildViewById<android.view.View>(2131364127, view)
                            if (dividerView != null) {
                                // Reached only when all five lookups returned a view, and the root
                                // must be a ConstraintLayout or the cast throws.
                                return ContentBinding(
                                    view as ConstraintLayout, headerView, bodyView, footerView, titleView, dividerView, 4
                                )
                            }
                        }
                    }
                }
            }
            // Throwing here instead of returning means a holder never carries a partly filled
            // binding.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
