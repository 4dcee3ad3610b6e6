/*
 * Adapter for cover cards that binds each BookInfo to an image and a name. It builds each card's
 * holder from an inflated layout and throws if a required child view is missing.
 */
package app.story

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.AuthSyncManager
import app.download.ViewFinder
import app.model.BookInfo
import app.ui.binding.MultiTypeBinding
import com.bumptech.glide.Glide
import com.x.secret.browser.R

/**
 * 故事列表
 */
class StoryCardAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558874, parent, false)
        // id reported when a required child view is missing
        var missingId = 2131362962
        val icon = ViewFinder.findChildViewById(2131362962, view) as AppCompatImageView?
        if (icon != null) {
            missingId = 2131363957
            val label = ViewFinder.findChildViewById(2131363957, view) as TextView?
            if (label != null) {
                // The inflated root must be a ConstraintLayout; any other root type makes the cast
                // throw.
                val layout = view as ConstraintLayout
                return ActionViewHolder(this, MultiTypeBinding(layout, icon, label, 3))
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val actionHolder = holder as ActionViewHolder
        (data as BookInfo?)?.let { info ->
            val binding = actionHolder.binding
            // The image address is imgDomain, a slash, and coverThumb, so a thumb "c/1.jpg"
            // becomes imgDomain + "/c/1.jpg". The placeholder shows until the image loads, and the
            // image is center-cropped.
            Glide.with(binding.icon as AppCompatImageView)
                .load(AuthSyncManager.imgDomain + "/" + info.coverThumb)
                .placeholder(R.drawable.movies_default_poster_02).centerCrop()
                .into(binding.icon as AppCompatImageView)
            (binding.label as TextView).text = info.name
        }
    }
}
