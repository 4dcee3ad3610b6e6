/*
 * Holds one row showing a circular progress bar, a cover image, a title, progress text and a
 * divider. The public constructor inflates the row into the given parent without attaching it,
 * finds each required child in turn and wraps them in a ContentBinding. It then hands that binding
 * to the private constructor, whose root becomes the holder's itemView. When a child is missing,
 * the constructor throws a NullPointerException naming that child's resource, so no holder is
 * built from a broken layout.
 */
package app.story

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContentBinding
import app.download.ViewFinder
import com.x.secret.browser.ui.story.CircleProgressBar

class ProgressViewHolder private constructor(val binding: ContentBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

    /**
     * run lets the inflation and lookups execute before the primary constructor call, and
     * return@run delivers the finished binding to it.
     */
    constructor(group: ViewGroup) : this(kotlin.run {
        val view = android.view.LayoutInflater.from(group.context).inflate(2131558889, group, false)
        var missingId = 2131362538
        val progressBar = ViewFinder.findChildViewById(2131362538, view) as CircleProgressBar?
        if (progressBar != null) {
            missingId = 2131363002
            val coverView = ViewFinder.findChildViewById(2131363002, view) as AppCompatImageView?
            if (coverView != null) {
                missingId = 2131363957
                val titleView = ViewFinder.findChildViewById(2131363957, view) as TextView?
                if (titleView != null) {
                    // As with every lookup here, missingId is updated first so the exception
                    // points at the child that failed.
                    missingId = 2131363992
                    val progressView = ViewFinder.findChildViewById(2131363992, view) as TextView?
                    if (progressView != null) {
                        missingId = 2131364118
                        // The divider only has to exist, so it is looked up as a plain View with
                        // no narrower cast.
                        val dividerView = ViewFinder.findChildViewById<android.view.View>(2131364118, view)
                        if (dividerView != null) {
                            // The root is cast to ConstraintLayout, so the inflated layout's root
                            // must be one.
                            return@run ContentBinding(view as ConstraintLayout, progressBar, coverView, titleView, progressView, dividerView, 6)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    })
}
