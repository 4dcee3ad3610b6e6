/*
 * Lists stories for the story tab fragment. onCreateViewHolder inflates a fixed layout, verifies
 * four child views and wraps them in a binding. onBindViewHolder then writes the title, a
 * read-count line and the cover loaded with Glide. The fragment is kept so that binding can read
 * its string resources.
 */
package app.story

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.core.AuthSyncManager
import app.model.BookInfo
import app.ui.binding.GroupViewBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.StoryTabFragment

class StoryAdapter(val fragment: StoryTabFragment) : BaseQuickAdapter<BookInfo, StoryViewHolder>() {

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int, item: BookInfo?) {
        // Nothing is bound for a null item, so the recycled row keeps its old content.
        item?.let {

            holder.gBinding.secondView.let {
                it as TextView
                it.text = item.name
            }

            holder.gBinding.thirdView.let {

                // A missing view count falls back to 0 before num_view formats it.
                var count = (item.viewBookNumber ?: 0).num_view()

                it as TextView
                // The line is the read_count_title string, one space, then the formatted count.
                it.text =
                    holder.storyAdapter.fragment.getString(R.string.read_count_title) +" " + count
            }

            holder.gBinding.fourthView.let {
                it as AppCompatImageView
                // The cover URL joins imgDomain and coverThumb with a slash. The placeholder
                // drawable shows until the image loads, and the image is center-cropped to the
                // view.
                Glide.with(it)
                    .load(AuthSyncManager.imgDomain + "/" + item.coverThumb)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(it)
            }

        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): StoryViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558875, parent, false)
        // missingId is advanced before each lookup, so the exception reports the first child id
        // that was not found.
        var missingId = 2131362594
        val lineView = ViewBindings.findChildViewById<View>(view, 2131362594)
        if (lineView != null) {
            missingId = 2131362962
            val coverImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362962)
            if (coverImage != null) {
                missingId = 2131363957
                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131363957)
                if (titleText != null) {
                    missingId = 2131364010
                    val countText = ViewBindings.findChildViewById<TextView>(view, 2131364010)
                    if (countText != null) {
                        // The root must be a ConstraintLayout here. The four views go in the order
                        // line, cover, title, count.
                        val gBinding = GroupViewBinding(
                            view as ConstraintLayout,
                            lineView,
                            coverImage,
                            titleText,
                            countText
                        )

                        val holder = StoryViewHolder(this@StoryAdapter, gBinding)

                        return holder
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
