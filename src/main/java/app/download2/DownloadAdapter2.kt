/*
 * Binds the downloads list, where each Countable's count() picks its row type. Type 0 gets a date
 * header built in code, and any other type gets a download row inflated from MainBinding, though
 * only type 1 is bound. A download row is laid out in one of two ways: from its bookmark record
 * when one is attached, or from the DownloadFile's own extension, progress and sizes. Both ways
 * read the activity's current search text, so a change to that text only shows once rows are
 * rebound.
 */
package app.download2

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.core4.Countable
import app.core4.DownloadFile
import app.context.AppContext
import app.format.SizeFormatter as CursorUtil
import app.ui.binding.LinearItemBinding
import app.ui.binding.MainBinding
import com.bumptech.glide.Glide
import com.x.secret.browser.ui.download.DownloadActivity
import fileopen.ByteFormatter
import java.io.File

/**
 * Keeps the activity so rows can read its search bar at bind time and holders can pass it to their
 * click handlers.
 */
class DownloadAdapter2(val activity: DownloadActivity) : BaseQuickAdapter<Countable, RecyclerView.ViewHolder>() {
    /**
     * The row type comes from the item's own count(), not from its position, and both create and
     * bind branch on it.
     */
    override fun getItemViewType(position: Int, list: List<Countable>): Int = list[position].count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, line: Countable?) {
        // A null item leaves the recycled row showing whatever it held before.
        if (line == null) return
        val viewType = line.count()
        if (viewType == 0) {
            // Date section header
            val vh = holder as SectionViewHolder
            // An item with count() 0 must be a DownloadItemKey, and any other Countable there
            // throws ClassCastException.
            val item = line as DownloadItemKey
            vh.binding.textView.text = ByteFormatter.formatDate(item.timestamp, vh.itemView.context)
        } else if (viewType == 1) {
            val vh = holder as DownloadViewHolder
            // An item with count() 1 must be a DownloadFile. A non-null bookmark switches the
            // whole layout to the record-driven branch below.
            val download = line as DownloadFile
            val bookmark = download.bookmark
            val binding = vh.binding
            // Reset on every bind because RecyclerView reuses holders, so the spinner could carry
            // over from another row; only some branches turn it back on.
            binding.spinnerView.visibility = 8
            val adapter = vh.adapter
            // The filter is read from the activity's search bar at each bind rather than stored in
            // the adapter.
            val queryFilter = DownloadActivity.getBinding(adapter.activity).searchBar.searchText
            val searchBar = binding.searchBar
            if (queryFilter.length > 0) {
                // Highlight the first match of the search text in the name
                val spannable = SpannableString(download.name)
                // Matching ignores case: query "mp" in "Clip.MP4" starts at 5, so the span covers
                // indices 5 up to 7.
                val start = download.name.indexOf(queryFilter, 0, false)
                if (start >= 0) {
                    // Only the first match is coloured; with no match the unstyled name is shown.
                    spannable.setSpan(ForegroundColorSpan(adapter.activity.getColor((2131099776))), start, queryFilter.length + start, 33)
                }
                (searchBar as TextView).text = spannable
            } else {
                (searchBar as TextView).text = download.name
            }
            // The local names differ from the binding fields: extensionView is ivDelete and
            // playView is ivMore, which the view holder wires to menu clicks, and iconLayout is
            // flPlay.
            val closeView = binding.closeView
            val coverView = binding.ivIcon as android.widget.ImageView
            val titleView = binding.titleView
            val spinnerView = binding.spinnerView
            val extensionView = binding.ivDelete
            val playView = binding.ivMore
            val progressView = binding.progressView as com.x.secret.browser.view.CircleProgress
            val iconLayout = binding.flPlay
            val sizeView = binding.subtitleView
            val labelView = binding.timeView
            if (bookmark != null) {
                // A null or non-positive updateTime hides the time line instead of formatting
                // zero.
                if ((bookmark.updateTime ?: 0L) <= 0L) {
                    titleView.visibility = 8
                } else {
                    titleView.visibility = 0
                    titleView.text = ByteFormatter.formatRelativeTime(bookmark.updateTime ?: 0L)
                }
                progressView.setProgress(download.progress.toFloat())
                // Progress 100 writes state 4 onto the item itself, so the when below and every
                // later bind treat it as finished.
                if (download.progress == 100 && download.state != 4) {
                    download.state = 4
                }
                // A null or empty orgUrl gets the icon for "m3u8". Otherwise Glide loads the URL
                // centre-cropped, with its size overridden by DownloadActivity.placeholder.
                if (bookmark.orgUrl == null || bookmark.orgUrl?.length == 0) {
                    coverView.setImageResource(AppContext.getFileIcon("m3u8"))
                } else {
                    Glide.with(coverView).load(bookmark.orgUrl).override((DownloadActivity.placeholder)).placeholder(2131231681).centerCrop().into(coverView)
                }
                sizeView.visibility = 0
                // Reset here because the missing-file case below switches the label to a second
                // colour.
                labelView.setTextColor(vh.itemView.context.resources.getColor(2131100568))
                // States 9 and 3, and every state other than 0 and 4, return early; only 0 and 4
                // fall through to the finished layout after the when.
                when (download.state) {
                    9, 3 -> {
                        playView.visibility = 8
                        iconLayout.visibility = 0
                        extensionView.visibility = 0
                        progressView.visibility = 0
                        labelView.visibility = 0
                        sizeView.visibility = 8
                        closeView.setImageResource(2131231858)
                        labelView.text = vh.itemView.context.getString(if (download.state == 9) 2131821249 else 2131821289)
                        return
                    }
                    0, 4 -> {
                    }
                    else -> {
                        // State 10 shows the spinner in place of the icon layout. The size line
                        // shows only the bytes downloaded so far, with no total.
                        if (download.state == 10) {
                            spinnerView.visibility = 0
                            iconLayout.visibility = 8
                        } else {
                            iconLayout.visibility = 0
                        }
                        playView.visibility = 8
                        extensionView.visibility = 0
                        progressView.visibility = 0
                        labelView.visibility = 0
                        sizeView.visibility = 0
                        sizeView.text = CursorUtil.formatSize(download.downloaded).toString()
                        closeView.setImageResource(2131232379)
                        labelView.text = ""
                        return
                    }
                }
                // Reached only for states 0 and 4: the play view is shown and the progress widgets
                // are hidden.
                playView.visibility = 0
                iconLayout.visibility = 8
                extensionView.visibility = 8
                progressView.visibility = 8
                labelView.visibility = 8
                sizeView.visibility = 0
                // State 0 shows a fixed string with the spinner whether or not the file exists.
                // For state 4, the file's presence decides between a size and a label.
                if (File(download.path).exists()) {
                    if (download.state == 0) {
                        sizeView.setText(2131821290)
                        extensionView.visibility = 8
                        playView.visibility = 8
                        spinnerView.visibility = 0
                    } else {
                        // Only state 4 reaches this line; a null fileSize is read as 0.
                        sizeView.text = CursorUtil.formatSize(bookmark.fileSize ?: 0L).toString()
                    }
                } else if (download.state == 0) {
                    sizeView.setText(2131821290)
                    extensionView.visibility = 8
                    playView.visibility = 8
                    spinnerView.visibility = 0
                } else {
                    sizeView.visibility = 8
                    labelView.visibility = 0
                    labelView.setText(2131821711)
                    labelView.setTextColor(vh.itemView.context.resources.getColor(2131100575))
                }
            } else {
                // Without a bookmark, the time line uses lastModified and is hidden when that is 0
                // or less.
                if (download.lastModified <= 0L) {
                    titleView.visibility = 8
                } else {
                    titleView.visibility = 0
                    titleView.text = ByteFormatter.formatRelativeTime((download.lastModified))
                }
                val cover = coverView
                // Image and video extensions both get a Glide cover: from the local path once
                // state is 4, otherwise from the URL at the overridden size. Other extensions get
                // a static icon for their extension.
                if (ImageFileCategory.category.getExtensions().contains((download.extension))) {
                    if (download.state == 4) {
                        Glide.with(cover).load(download.path).placeholder((2131231681)).centerCrop().into(cover)
                    } else {
                        Glide.with(cover).load(download.url).override((DownloadActivity.placeholder)).placeholder(2131231681).centerCrop().into(cover)
                    }
                } else if (VideoFileCategory.videoExtensions.contains((download.extension))) {
                    if (download.state == 4) {
                        Glide.with(cover).load(download.path).placeholder((2131231681)).centerCrop().into(cover)
                    } else {
                        Glide.with(cover).load(download.url).override((DownloadActivity.placeholder)).placeholder(2131231681).centerCrop().into(cover)
                    }
                } else {
                    cover.setImageResource(AppContext.getFileIcon(download.extension))
                }
                // Reset here because the missing-file case below recolours the label.
                labelView.setTextColor(vh.itemView.context.resources.getColor(2131100568))
                // A row counts as complete when progress is 100 or downloaded equals a known total.
                // A row of unknown size (0/0) does not.
                if (download.progress == 100 || (download.total > 0 && download.downloaded == download.total)) {
                    // Unlike the bookmark branch, state is left unchanged here. Total 500 with
                    // downloaded 500 and progress 99 still counts as complete.
                    playView.visibility = 0
                    iconLayout.visibility = 8
                    extensionView.visibility = 8
                    labelView.visibility = 8
                    progressView.visibility = 8
                    sizeView.visibility = 0
                    // An existing file shows only the total size. A missing one returns early with
                    // either the state-0 string and spinner, or a label in the second colour.
                    if (File(download.path).exists()) {
                        sizeView.text = CursorUtil.formatSize(download.total)
                    } else {
                        sizeView.visibility = 8
                        labelView.visibility = 0
                        if (download.state == 0) {
                            labelView.setText(2131821290)
                            spinnerView.visibility = 0
                            return
                        }
                        labelView.setText(2131821711)
                        labelView.setTextColor(vh.itemView.context.resources.getColor(2131100575))
                        return
                    }
                } else {
                    // Incomplete rows show the progress widgets. Downloaded 200 of total 800 shows
                    // both values formatted and joined by "/".
                    playView.visibility = 8
                    iconLayout.visibility = 0
                    extensionView.visibility = 0
                    progressView.visibility = 0
                    labelView.visibility = 0
                    sizeView.visibility = 0
                    spinnerView.visibility = 8
                    sizeView.text = CursorUtil.formatSize(download.downloaded).toString() + "/" + CursorUtil.formatSize(download.total).toString()
                    if (download.state == 3 || download.state == 9) {
                        closeView.setImageResource(2131231858)
                        labelView.text = vh.itemView.context.getString(if (download.state == 9) 2131821249 else 2131821289)
                    } else {
                        closeView.setImageResource(2131232379)
                        // State 0 swaps the icon layout for the spinner and shows a fixed string;
                        // other states keep the icon layout.
                        labelView.text = if (download.state == 0) {
                            spinnerView.visibility = 0
                            iconLayout.visibility = 8
                            vh.itemView.context.getString(2131821290)
                        } else {
                            spinnerView.visibility = 8
                            iconLayout.visibility = 0
                            // Any other state shows its speed text in upper case.
                            download.speed.uppercase()
                        }
                    }
                    // Progress is set only in this incomplete branch; complete rows hide the
                    // progress view instead.
                    progressView.setProgress(download.progress.toFloat())
                }
            }
        }
    }

    /**
     * Only type 0 gets a header; every other type gets a download row, whatever its value.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val binding = sectionBinding(parent)
            return SectionViewHolder(binding)
        }
        val binding = MainBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DownloadViewHolder(this, binding)
    }

    /** A date header row: the date text in a horizontal row, with the trailing view the binding holds. */
    private fun sectionBinding(parent: ViewGroup): LinearItemBinding {
        // The header is built in code, not inflated: the text view is added first and the trailing
        // view second.
        val row = androidx.appcompat.widget.LinearLayoutCompat(parent.context)
        val text = TextView(parent.context)
        val trailing = android.view.View(parent.context)
        row.addView(text)
        row.addView(trailing)
        return LinearItemBinding(row, text, trailing, 0)
    }
}

/** The downloads screen's list adapter, under the name its row handlers use. */
typealias DownloadActivityAdapter = DownloadAdapter2
