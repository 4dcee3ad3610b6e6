/*
 * Feeds the download help screen's list with one row per entry in the activity's imageResIds, each
 * shown as an image. Rows are inflated from a fixed layout and wrapped in a MultiTypeBinding, and
 * DownloadHelpViewHolder sets up clicks and width.
 */
package app.download2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultiTypeBinding
import app.download.ViewFinder
import com.x.secret.browser.ui.download.DownloadHelpActivity

class DownloadHelpAdapter(activity: DownloadHelpActivity) : RecyclerView.Adapter<DownloadHelpViewHolder>() {

    val activity: DownloadHelpActivity

    init {
        this.activity = activity
    }

    override fun onBindViewHolder(holder: DownloadHelpViewHolder, position: Int) {
        // The entry at the row's position is converted with toInt() and used as a drawable
        // resource ID.
        val num = activity.imageResIds[position]
        (holder.binding.firstView as AppCompatImageView).setImageResource(num.toInt())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadHelpViewHolder {
        val view = LayoutInflater.from(
            parent.context
        ).inflate(2131558846, parent, false)
        // missingId records which child lookup failed, so the exception names the right view; it
        // moves to the second ID only after the image is found.
        var missingId = 2131363010
        val image = ViewFinder.findChildViewById(2131363010, view) as AppCompatImageView?
        if (image != null) {
            missingId = 2131363613
            val layout = ViewFinder.findChildViewById(2131363613, view) as RelativeLayout?
            if (layout != null) {
                val binding = MultiTypeBinding(view as ConstraintLayout, image, layout, 1)
                return DownloadHelpViewHolder(this, binding)
            }
        }
        // Reached when either child view is absent from the inflated layout, instead of returning
        // a half-built holder.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return activity.imageResIds.size
    }
}
