/*
 * Moves the adapter's single shared ad view into the container of each new ad row.
 */
package app.news.list

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TaggedViewBinding

class AdItemHolder(
    adapter: NewsAdapter,
    binding: TaggedViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val adView = adapter.adView
        if (adView != null) {
            val parent = adView.parent
            val root = binding.container as RelativeLayout

            // An Android view can have only one parent, so a view still inside another row is
            // removed from it before being added here. When it already sits in this root nothing
            // changes, and when adView is null the row stays empty.
            if (parent == null) {
                root.addView(
                    adapter.adView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else if (adView.parent != root) {
                // Remove from current parent
                (adView.parent as ViewGroup).removeView(adView)

                // Add to new parent
                root.addView(
                    adView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}
