/*
 * Holds one scan tool row. Its public constructor inflates the item layout into the parent without
 * attaching it, then wraps the looked-up views in a ContentBinding.
 */
package app.scan

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContentBinding
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R

internal class ScanItemViewHolder private constructor(val binding: ContentBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(Companion.createBinding(parent))

    companion object {
        // Binds the item views, failing with the missing view's resource name.
        private fun createBinding(parent: ViewGroup): ContentBinding {
            // attachToRoot is false because the RecyclerView adds the row itself.
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_tool, parent, false)
            // id always holds the ID being looked up, so when a lookup fails the exception below
            // names that view; for example, a missing ivTop leaves id at R.id.ivTop.
            var id = R.id.paddingView
            val paddingView = view.findViewById<Guideline>(id)
            if (paddingView != null) {
                id = R.id.ivAmazon
                val ivAmazon = view.findViewById<ShapeableImageView>(id)
                if (ivAmazon != null) {
                    id = R.id.ivTop
                    val ivTop = view.findViewById<AppCompatImageView>(id)
                    if (ivTop != null) {
                        id = R.id.titleView
                        val titleView = view.findViewById<TextView>(id)
                        if (titleView != null) {
                            id = R.id.tvSale
                            val tvSale = view.findViewById<TextView>(id)
                            if (tvSale != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws.
                                return ContentBinding(view as ConstraintLayout, paddingView, ivAmazon, ivTop, titleView, tvSale)
                            }
                        }
                    }
                }
            }
            val resourceName = view.getResources().getResourceName(id)
            // Reached only when some lookup returned null, since every full match returns above.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
