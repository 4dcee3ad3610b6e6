package app.story

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.AuthSyncManager
import app.core4.DownloadFileInfo
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.ui.story.CircleProgressBar

/**
 * The story history grid (StoryHistoryActivity): one ProgressViewHolder row per read story. Rows
 * are storyhistory rows as StoryHistoryLoader maps them into DownloadFileInfo: url the story name,
 * filePath the cover thumb, state the view count, averageSpeed the chapter reached, fileType the
 * chapter count, downloadSize the last view time, contentLength the story id.
 */
class StoryHistoryAdapter : BaseQuickAdapter<Any, ProgressViewHolder>() {

    /** What a row tap does (AdapterFactory sets it). */
    var listener: OnItemClickListener<Any>?
        get() = getOnItemClickListener()
        set(value) {
            setOnItemClickListener(value)
        }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ProgressViewHolder =
        ProgressViewHolder(parent)

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int, item: Any?) {
        val row = item as DownloadFileInfo? ?: return
        val binding = holder.binding
        (binding.footerView as TextView).text = row.url
        binding.titleView.text = "${row.averageSpeed}/${row.fileType}"
        val percent = if (row.fileType > 0) row.averageSpeed * 100f / row.fileType else 0f
        (binding.bodyView as CircleProgressBar).setProgress(percent)
        Glide.with(binding.headerView).load(AuthSyncManager.imgDomain + "/" + row.filePath)
            .into(binding.headerView as ImageView)
        binding.extraView.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
    }

    /** Appends a further page of rows. */
    fun submit(list: List<Any>) {
        val lastBefore = items.size - 1
        addAll(list)
        if (lastBefore >= 0 && list.isNotEmpty()) notifyItemChanged(lastBefore)
    }

    /** Sets the view count and last view time of story [id] (after the reader closed). */
    fun updateCountAndTime(id: Long, readCount: Int?, lastTime: Long) {
        items.forEachIndexed { index, any ->
            val row = any as? DownloadFileInfo ?: return@forEachIndexed
            if (row.contentLength == id) {
                if (readCount != null) row.state = readCount
                row.downloadSize = lastTime
                notifyItemChanged(index)
            }
        }
    }
}
