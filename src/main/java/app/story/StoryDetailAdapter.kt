/*
 * Adapter for the category screen's list of books. It also drives paging: binding the last row
 * asks the view model for the next page, and ActivityValueCallback receives the page number that
 * comes back. Holders are built from an inflated layout, and creation throws if any of five
 * required children is missing. StoryListCallback uses this adapter's submitList and submit.
 */
package app.story

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.AuthSyncManager
import app.download.ViewFinder
import app.model.BookInfo
import app.ui.binding.ImageLinearBinding
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.StoryByCategoryActivity
import java.text.DecimalFormat

/**
 * 列表
 */
internal class StoryDetailAdapter(internal val activity: StoryByCategoryActivity) :
    BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        (holder as DetailHolder).apply {
            (data as BookInfo?)?.also { info ->
                binding.apply {
                    // The score is shown with one decimal place: a score of 8 shows as "8.0" and
                    // 8.46 as "8.5".
                    tvScore.text = DecimalFormat("0.0").format(info.score)
                    tvName.text = info.name
                    tvDesc.text = info.desc
                    when {
                        // A null or empty author name falls back to the txt_58 string.
                        info.authorName.isNullOrEmpty() -> tvAuthor.setText(R.string.txt_58)
                        else -> tvAuthor.text = info.authorName
                    }
                    Glide.with(ivCover)
                        .load(AuthSyncManager.imgDomain + "/" + info.coverThumb)
                        .placeholder(R.drawable.movies_default_poster_02).into(ivCover)
                    // This runs only while the last row binds. Inside the holder's apply, activity
                    // is the adapter, so this compares with the adapter's itemCount.
                    if (position == activity.itemCount - 1) {
                        activity.activity.apply {
                            // pageSize is raised to pageNumber before the request, so rebinding
                            // the last row cannot request the same page twice. For example, with
                            // pageSize 1 and pageNumber 2, pageSize becomes 2 and page 2 is
                            // requested. A further request happens only after the callback raises
                            // pageNumber above 2.
                            if (pageNumber > pageSize) {
                                pageSize = pageNumber
                                (viewModel as StorySyncViewModel)
                                    .loadCategory(categoryId, pageNumber, ActivityValueCallback(this, 0))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The lookup order follows the chain below. Each step sets missingId first, so the
        // exception names the first missing child among cover, author, name, score and
        // description.
        val view = LayoutInflater.from(context).inflate(2131558888, parent, false)
        // id reported when a required child view is missing
        var missingId = 2131362974
        val ivCover = ViewFinder.findChildViewById(2131362974, view) as AppCompatImageView?
        if (ivCover != null) {
            // The root must be a LinearLayoutCompat. It is passed to the binding twice, as its
            // root and in its second slot, and the click listener in DetailHolder is set on that
            // second slot.
            val root = view as LinearLayoutCompat
            missingId = 2131363863
            val tvAuthor = ViewFinder.findChildViewById(2131363863, view) as TextView?
            if (tvAuthor != null) {
                missingId = 2131363957
                val tvName = ViewFinder.findChildViewById(2131363957, view) as TextView?
                if (tvName != null) {
                    missingId = 2131364008
                    val tvScore = ViewFinder.findChildViewById(2131364008, view) as TextView?
                    if (tvScore != null) {
                        missingId = 2131364051
                        val tvDesc = ViewFinder.findChildViewById(2131364051, view) as TextView?
                        if (tvDesc != null) {
                            return DetailHolder(
                                this,
                                ImageLinearBinding(root, ivCover, root, tvAuthor, tvName, tvScore, tvDesc, 0)
                            )
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /** Shows [list] (a page of books) in place of the current rows. */
    fun updateData(list: List<Any>) {
        submitList(list)
    }

    /** Appends a further page of books. */
    fun submit(list: List<Any>) {
        addAll(list)
    }
}
