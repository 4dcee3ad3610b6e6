/*
 * Binds a RecyclerView list of Countable items into three kinds of row, chosen by each item's
 * count(): 0 is a storage header card, 1 is a download file row and 2 is a next-button row.
 * getItemViewType returns that count, onCreateViewHolder inflates the matching layout and wires
 * its views into a binding, and onBindViewHolder fills those views. The header reads the shared
 * sizes and categoryCounts lists and the owning fragment's totalBytes and availableBytes, so these
 * must be filled before the header is bound. File rows pick their cover, progress and status views
 * from the item's state, its progress and whether its file exists on disk.
 */
package app.download2

import android.app.ActivityManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.widget.StorageDistributionView
import com.x.secret.browser.view.CircleProgress

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import app.ui.binding.StorageHeaderBinding
import app.ui.binding.ListBinding
import app.ui.binding.MainBinding
import app.core4.Countable
import app.core4.KindValue
import app.core4.DownloadFile
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.context.AppContext
import app.format.SizeFormatter as CursorUtil
import app.format.SizeFormatter
import app.download.ViewFinder
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * The fragment supplies the storage totals for the header card, which reaches it through the view
 * holder's adapter reference.
 */
class DownloadAdapter(
    val fragment: DownloadTabFragment
) : BaseQuickAdapter<Countable, RecyclerView.ViewHolder>() {

    /**
     * Byte counts for the distribution bar, read in order so that entry i sizes segments[i]; the
     * bar must have at least as many segments as this list has entries, or the header bind indexes
     * past them.
     */
    val sizes = ArrayList<Number>()
    /**
     * Per-category file counts shown in count0 to count5; when the storage permission is granted
     * the header reads indices 0 to 5, so the list then needs at least six entries; fractional
     * values are truncated by toInt.
     */
    val categoryCounts = ArrayList<Number>()

    /**
     * The view type is the item's own count(), so onCreateViewHolder maps 0 and 2 to their own
     * layouts and any other value to the file row.
     */
    override fun getItemViewType(position: Int, items: List<Countable>): Int = items[position].count()

    /** Inserts a loaded record at position (the callers pass a record they have found). */
    fun addItem(position: Int, item: Countable?) = add(position, item!!)

    /** Replaces the item at position (the storage header at 0) with a freshly loaded one. */
    fun notifyRangeChanged(position: Int, item: Countable) = set(position, item)

    /**
     * Dispatches on count() in the same way as getItemViewType, so each branch can cast the holder
     * to the type that onCreateViewHolder built for it; a null item binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Countable?) {
        (item as Countable?)?.let { t ->
            if (t.count() == 0) {
                val vh = (holder as CleanCardViewHolder)
                t as KindValue
                val fragment = vh.adapter.fragment
                val totalSize = fragment.totalBytes
                val available = fragment.availableBytes
                // Used space is total minus available, for example 64 GB total with 20 GB
                // available gives 44 GB used.
                val usesdSize = totalSize - available
                val usedSizeText = SizeFormatter.format(usesdSize)
                // The span covers the whole string from 0 to its length, so the entire used-size
                // text is drawn purple.
                val colorPurpleText = SpannableString(usedSizeText).apply {
                    setSpan(
                        ForegroundColorSpan(vh.binding.root.context.getColor(R.color.purple)),
                        0,
                        usedSizeText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                vh.binding.usedText.setText(colorPurpleText)
                // 总容量
                val total = fragment.totalBytes
                // With false, the formatter returns a numeric weight and a unit label separately,
                // so the number of decimals can be chosen by unit below.
                val totalSizeResult = SizeFormatter.format(total, false)
                val totalSizeValue = totalSizeResult.weight
                // Example: weight 119.2 with label "GB" gives "119.20GB", and 512.34 with "KB"
                // gives "512.3KB"; any other label gets a whole number. Locale.ENGLISH keeps the
                // decimal separator a dot whatever the device locale is.
                val totalSizeText = when (totalSizeResult.label) {
                    "G", "M", "GB", "MB" -> {
                        DecimalFormat("0.00", DecimalFormatSymbols(Locale.ENGLISH)).format(totalSizeValue)
                    }
                    "K", "KB" -> {
                        DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH)).format(totalSizeValue)
                    }
                    else -> {
                        DecimalFormat("0", DecimalFormatSymbols(Locale.ENGLISH)).format(totalSizeValue)
                    }
                } + totalSizeResult.label
                vh.binding.sizeText.setText(totalSizeText)
                // 可用空间百分比
                val remainFraction = fragment.availableBytes.toFloat() / fragment.totalBytes
                vh.binding.distributionView.setRemain(remainFraction)
                val segmentSizes = vh.adapter.sizes // sizes 存储各分段字节数
                // Segment weights are set only when the total is positive, because each weight
                // divides by it.
                if (fragment.totalBytes > 0) {
                    // The loop subtracts each segment's weight from 1, and the last segment then
                    // takes whatever is left over, so all the weights add up to 1.
                    var remain = 1f
                    for (i in 0 until segmentSizes.size) {
                        val segView = vh.binding.distributionView.segments[i]
                        var weight = segmentSizes[i].toFloat() / fragment.totalBytes
                        val lp = segView.layoutParams as LinearLayout.LayoutParams
                        // A non-zero segment that is too small to see is raised to 0.005, for
                        // example 100 MB of 64 GB (about 0.0015) becomes 0.005; a segment of
                        // exactly zero stays at zero.
                        if (weight > 0f && weight < 0.005f) {
                            weight = 0.005f
                        }
                        lp.weight = weight
                        remain -= weight
                        segView.layoutParams = lp
                    }
                    // The last segment's weight is overwritten with the leftover. For example,
                    // sizes giving 0.3 and 0.2 leave 0.5 for the last segment, and any weight the
                    // loop gave that segment is replaced.
                    val lp = vh.binding.distributionView.segments
                        .last().layoutParams as LinearLayout.LayoutParams
                    lp.weight = remain
                    vh.binding.distributionView.segments
                        .last().layoutParams = lp
                }
                // 已用内存百分比
                val context = vh.adapter.context
                // Memory use combines the free memory reported by ActivityManager with the total
                // memory read from the kernel's meminfo file.
                val mi = ActivityManager.MemoryInfo()
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.getMemoryInfo(mi)
                val availableMem = mi.availMem
                var pram: BufferedReader? = null
                val fileLoading = try {
                    // The first line of /proc/meminfo has the form "MemTotal:   N kB", so the
                    // token at index 1 after splitting on whitespace is the total in kilobytes.
                    pram = BufferedReader(FileReader("/proc/meminfo"), 8192)
                    val totalMem = pram.readLine().split("\\s+".toRegex())[1]
                    totalMem
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ""
                } finally {
                    // The close has its own try so that a failure while closing is only logged;
                    // the reader is null here if it could not be opened.
                    try {
                        pram?.close()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                val result = if (fileLoading.isNotEmpty()) {
                    // Converts kilobytes to bytes so the total matches the byte units of availMem.
                    fileLoading.toFloat() * 1024f
                } else {
                    0f
                }
                // Percentage of memory in use, truncated toward zero: with 8 GiB total and 2 GiB
                // free, (8 − 2) × 100 / 8 gives 75.
                val percent = (((result - availableMem) * 100) / result).toInt()
                val percentText = vh.binding.percentText
                // The colour goes red above 70, yellow from 51 to 70 and purple at 50 or below, so
                // exactly 70 is yellow and exactly 50 is purple.
                if (percent > 70) {
                    percentText.setTextColor(vh.adapter.context.getColor(R.color.red))
                } else if (percent > 50){
                    percentText.setTextColor(vh.adapter.context.getColor(R.color.yellow))
                } else {
                    percentText.setTextColor(vh.adapter.context.getColor(R.color.purple))
                }
                percentText.setText("${percent}%")
                // Without the all-files access permission, all six category counts are hidden
                // instead of filled.
                val isGranted = XXPermissions.isGranted(AppContext.instance(), "android.permission.MANAGE_EXTERNAL_STORAGE")
                val count5 = vh.binding.count5
                val count4 = vh.binding.count4
                val count3 = vh.binding.count3
                val count2 = vh.binding.count2
                val count1 = vh.binding.count1
                val count0 = vh.binding.count0
                if (isGranted.not()) {
                    count0.visibility = View.GONE
                    count1.visibility = View.GONE
                    count2.visibility = View.GONE
                    count3.visibility = View.GONE
                    count4.visibility = View.GONE
                    count5.visibility = View.GONE
                } else {
                    // Index i of categoryCounts goes to the view countI, for example index 3 goes
                    // to count3.
                    val items = vh.adapter.categoryCounts
                    count0.setText(items[0].toInt().toString())
                    count0.visibility = View.VISIBLE
                    count1.setText(items[1].toInt().toString())
                    count1.visibility = View.VISIBLE
                    count2.setText(items[2].toInt().toString())
                    count2.visibility = View.VISIBLE
                    count3.setText(items[3].toInt().toString())
                    count3.visibility = View.VISIBLE
                    count4.setText(items[4].toInt().toString())
                    count4.visibility = View.VISIBLE
                    count5.setText(items[5].toInt().toString())
                    count5.visibility = View.VISIBLE
                }
            } else if (t.count() == 1) {
                // The file row shows either a bookmark-backed download (with a saved orgUrl and
                // fileSize) or a plain download described by the item's own fields.
                val vh = (holder as FileItemViewHolder)
                val d = (t as DownloadFile)
                val binding = vh.binding
                // Position 1 is the first row after the header at position 0, so it gets no
                // divider above it.
                if (position == 1) {
                    binding.dividerView.setVisibility(View.GONE)
                } else {
                    binding.dividerView.setVisibility(View.VISIBLE)
                }
                // The spinner starts hidden on every bind because holders are reused, and the
                // branches below show it again only for state 0 or state 10.
                binding.spinnerView.setVisibility(View.GONE)
                val bookmark = d.bookmark
                val titleView                  = binding.titleView as TextView
                val closeView                  = binding.closeView
                val coverView                  = binding.ivIcon as ShapeableImageView
                val iconView                   = binding.iconView
                val sizeView                   = binding.sizeView
                val spinnerView                = binding.spinnerView as ProgressBar
                val progressView               = binding.progressView as CircleProgress
                val secondaryLayout            = binding.secondaryLayout as FrameLayout
                val playView                   = binding.playView
                val subtitleView               = binding.subtitleView
                val timeView                   = binding.timeView
                if (bookmark != null) {
                    titleView.setText(d.title)
                    progressView.setProgress(d.progress.toFloat())
                    // The size is shown only when the bookmark has a positive updateTime; a null
                    // updateTime counts as 0 and hides it.
                    if ((bookmark.updateTime ?: 0L) > 0L) {
                        sizeView.setVisibility(View.VISIBLE)
                        sizeView.setText(SizeFormatter.formatBytes(bookmark.fileSize ?: 0L))
                    } else {
                        sizeView.setVisibility(View.GONE)
                    }
                    // Sets state 4 on the item itself when progress reaches 100, so the branches
                    // below and any later bind treat it as finished.
                    if (d.progress == 100 && d.state != 4) {
                        d.state = 4
                    }
                    // A null or empty orgUrl gets the icon for "m3u8"; otherwise Glide loads
                    // orgUrl, with the video drawable as the placeholder and the error image.
                    if (bookmark.orgUrl?.isEmpty() ?: true) {
                        coverView.setImageResource(AppContext.iconFor("m3u8"))
                    } else {
                        Glide
                            .with(coverView)
                            .load(bookmark.orgUrl)
                            .error(R.drawable.video)
                            .placeholder(R.drawable.video)
                            .centerCrop()
                            .into(coverView)
                    }
                    subtitleView.setVisibility(View.VISIBLE)
                    timeView.setTextColor(vh.itemView.context.resources.getColor(R.color.gray_99))
                    // States 9 and 3 show the start icon and a status string chosen by the state,
                    // with the progress ring visible and the subtitle hidden.
                    if (d.state == 9 || d.state == 3) {
                        playView.setVisibility(View.GONE)
                        secondaryLayout.setVisibility(View.VISIBLE)
                        iconView.setVisibility(View.VISIBLE)
                        progressView.setVisibility(View.VISIBLE)
                        timeView.setVisibility(View.VISIBLE)
                        subtitleView.setVisibility(View.GONE)
                        closeView.setImageResource(R.drawable.startico)
                        timeView.setText(
                            vh.itemView.context.getString(
                                if (d.state == 9) {
                                    2131821249
                                } else {
                                    2131821289
                                }
                            )
                        )
                    } else if (d.state != 0 && d.state != 4) {
                        // State 10 swaps the secondary layout for the spinner.
                        if (d.state == 10) {
                            spinnerView.setVisibility(View.VISIBLE)
                            secondaryLayout.setVisibility(View.GONE)
                        } else {
                            secondaryLayout.setVisibility(View.VISIBLE)
                        }
                        playView.setVisibility(View.GONE)
                        iconView.setVisibility(View.VISIBLE)
                        progressView.setVisibility(View.VISIBLE)
                        timeView.setVisibility(View.VISIBLE)
                        subtitleView.setVisibility(View.VISIBLE)
                        subtitleView.setText(CursorUtil.formatSize(d.downloadedBytes).toString())
                        closeView.setImageResource(R.drawable.pausedico)
                        timeView.setText("")
                    } else {
                        // Remaining states 0 and 4 start with the play button shown and the
                        // progress views hidden, and the file checks below can change this.
                        playView.setVisibility(View.VISIBLE)
                        secondaryLayout.setVisibility(View.GONE)
                        iconView.setVisibility(View.GONE)
                        progressView.setVisibility(View.GONE)
                        timeView.setVisibility(View.GONE)
                        subtitleView.setVisibility(View.VISIBLE)
                        val downloadMediaFile = File(d.path)
                        // If the file or its parent directory is gone, state 0 shows the
                        // initialising text with a spinner, and state 4 shows the no-such-file
                        // text in red.
                        if (!downloadMediaFile.exists() || !File(downloadMediaFile.parent).exists()) {
                            if (d.state == 0) {
                                subtitleView.setText(R.string.init_state_toast)
                                spinnerView.setVisibility(View.VISIBLE)
                                playView.setVisibility(View.GONE)
                            } else {
                                subtitleView.setVisibility(View.GONE)
                                timeView.setVisibility(View.VISIBLE)
                                timeView.setText(R.string.no_such_file_toast)
                                timeView.setTextColor(vh.itemView.context.resources.getColor(R.color.red))
                            }
                        } else if (d.state == 0) {
                            subtitleView.setText(R.string.init_state_toast)
                            playView.setVisibility(View.GONE)
                            spinnerView.setVisibility(View.VISIBLE)
                        } else {
                            // A finished download whose file exists shows the bookmark's stored
                            // fileSize, or 0 when that is null.
                            subtitleView.setText(CursorUtil.formatSize(bookmark.fileSize ?: 0L).toString())
                        }
                    }
                } else {
                    titleView.setText(d.title)
                    // Without a bookmark, the row takes its size, cover and status from the item's
                    // own byte counts, category, path and URL.
                    if (d.sizeBytes > 0) {
                        sizeView.setText(SizeFormatter.formatBytes(d.sizeBytes))
                        sizeView.setVisibility(View.VISIBLE)
                    } else {
                        sizeView.setVisibility(View.GONE)
                    }
                    // For image and video categories, a finished item (state 4) loads its cover
                    // from the local path and any other item loads it from its URL with an error
                    // fallback; other categories get a fixed icon from iconFor.
                    if (ImageFileCategory.category.extensions().contains(d.category)) {
                        if (d.state == 4) {
                            Glide
                                .with(coverView)
                                .load(d.path)
                                .placeholder(R.drawable.video)
                                .centerCrop()
                                .into(coverView)
                        } else {
                            Glide
                                .with(coverView)
                                .load(d.url)
                                .error(R.drawable.video)
                                .placeholder(R.drawable.video)
                                .centerCrop()
                                .into(coverView)
                        }
                    } else if (VideoFileCategory.videoExtensions.contains(d.category)) {
                        if (d.state == 4) {
                            Glide
                                .with(coverView)
                                .load(d.path)
                                .placeholder(R.drawable.video)
                                .centerCrop()
                                .into(coverView)
                        } else {
                            Glide
                                .with(coverView)
                                .load(d.url)
                                .error(R.drawable.video)
                                .placeholder(R.drawable.video)
                                .centerCrop()
                                .into(coverView)
                        }
                    } else {
                        coverView.setImageResource(AppContext.iconFor(d.category))
                    }
                    timeView.setTextColor(vh.itemView.context.resources.getColor(R.color.gray_99))
                    // The item counts as unfinished only while both tests fail: progress 100
                    // alone, or downloaded bytes equal to total bytes alone, sends it to the
                    // finished branch.
                    if (d.progress != 100 && d.totalBytes != d.downloadedBytes) {
                        playView.setVisibility(View.GONE)
                        secondaryLayout.setVisibility(View.VISIBLE)
                        iconView.setVisibility(View.VISIBLE)
                        progressView.setVisibility(View.VISIBLE)
                        timeView.setVisibility(View.VISIBLE)
                        subtitleView.setVisibility(View.VISIBLE)
                        // Shows progress as "downloaded/total", each part formatted by formatSize.
                        subtitleView.setText("${CursorUtil.formatSize(d.downloadedBytes)}/${CursorUtil.formatSize(d.totalBytes)}")
                        // States 3 and 9 show the start icon and a status string chosen by the
                        // state, in the same way as the bookmark branch.
                        if (d.state == 3 || d.state == 9) {
                            closeView.setImageResource(R.drawable.startico)
                            timeView.text = vh.itemView.context.getString(
                                if (d.state == 9) {
                                    2131821249
                                } else {
                                    2131821289
                                }
                            )
                        } else {
                            closeView.setImageResource(R.drawable.pausedico)
                            // State 0 shows the initialising text with the spinner instead of the
                            // secondary layout; any other state shows the extension in upper case,
                            // for example "mp4" becomes "MP4".
                            timeView.text =
                                if (d.state == 0) {
                                    spinnerView.setVisibility(View.VISIBLE)
                                    secondaryLayout.setVisibility(View.GONE)
                                    vh.itemView.context.getString(R.string.init_state_toast)
                                } else {
                                    spinnerView.setVisibility(View.GONE)
                                    secondaryLayout.setVisibility(View.VISIBLE)
                                    d.extension.uppercase(Locale.getDefault())
                                }
                        }
                        progressView.setProgress(d.progress.toFloat())
                    } else {
                        playView.setVisibility(View.VISIBLE)
                        secondaryLayout.setVisibility(View.GONE)
                        iconView.setVisibility(View.GONE)
                        timeView.setVisibility(View.GONE)
                        progressView.setVisibility(View.GONE)
                        subtitleView.setVisibility(View.VISIBLE)
                        spinnerView.setVisibility(View.GONE)
                        val downloadMediaFile = File(d.path)
                        // A finished item whose file is missing shows the time view instead of the
                        // subtitle: the initialising text with a spinner for state 0, otherwise
                        // the no-such-file text in red.
                        if (!downloadMediaFile.exists()) {
                            subtitleView.setVisibility(View.GONE)
                            timeView.setVisibility(View.VISIBLE)
                            if (d.state == 0) {
                                timeView.setText(R.string.init_state_toast)
                                spinnerView.setVisibility(View.VISIBLE)
                                playView.setVisibility(View.GONE)
                            } else {
                                timeView.setText(R.string.no_such_file_toast)
                                timeView.setTextColor(vh.itemView.context.resources.getColor(R.color.red))
                            }
                        } else {
                            subtitleView.setText(CursorUtil.formatSize(d.totalBytes))
                        }
                    }
                }
            } else if (t.count() == 2) {
                // The next-button row has nothing to bind; the cast only checks that the holder
                // has the expected type.
                holder as NextButtonViewHolder
            }
        }
    }

    /**
     * Builds each binding by looking up child views by resource id; the header and button layouts
     * fail with an exception if any required view is absent.
     */
    override fun onCreateViewHolder(context: Context, parentView: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                // Clean Card
                val view = android.view.LayoutInflater.from(parentView.context).inflate(2131559133, parentView, false)
                // Id of the view currently being looked up, reported if it is missing
                var missingId = 2131362430
                // On success the block returns the holder from the whole function, so only a
                // failed lookup, which leaves through return@run, reaches the throw below with
                // missingId naming that view.
                run {
                    val cardLayout1 = ViewFinder.findChildViewById(2131362430, view) as ConstraintLayout? ?: return@run
                    missingId = 2131362467
                    val cardLayout2 = ViewFinder.findChildViewById(2131362467, view) as ConstraintLayout? ?: return@run
                    missingId = 2131362545
                    // Lookups whose result is not stored are checked only for presence; the
                    // binding does not keep them.
                    ViewFinder.findChildViewById(2131362545, view) as ShapeableImageView? ?: return@run
                    missingId = 2131362546
                    ViewFinder.findChildViewById(2131362546, view) as ShapeableImageView? ?: return@run
                    missingId = 2131362547
                    ViewFinder.findChildViewById(2131362547, view) as ShapeableImageView? ?: return@run
                    missingId = 2131362548
                    ViewFinder.findChildViewById(2131362548, view) as ShapeableImageView? ?: return@run
                    missingId = 2131362549
                    ViewFinder.findChildViewById(2131362549, view) as CardView? ?: return@run
                    missingId = 2131363047
                    ViewFinder.findChildViewById(2131363047, view) as AppCompatImageView? ?: return@run
                    missingId = 2131363125
                    val rowLayout1 = ViewFinder.findChildViewById(2131363125, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363131
                    ViewFinder.findChildViewById(2131363131, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363145
                    val rowLayout2 = ViewFinder.findChildViewById(2131363145, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363148
                    val rowLayout3 = ViewFinder.findChildViewById(2131363148, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363158
                    val rowLayout4 = ViewFinder.findChildViewById(2131363158, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363170
                    val rowLayout5 = ViewFinder.findChildViewById(2131363170, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363186
                    val rowLayout6 = ViewFinder.findChildViewById(2131363186, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363216
                    val rowLayout7 = ViewFinder.findChildViewById(2131363216, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363220
                    val rowLayout8 = ViewFinder.findChildViewById(2131363220, view) as LinearLayoutCompat? ?: return@run
                    missingId = 2131363859
                    val count3 = ViewFinder.findChildViewById(2131363859, view) as TextView? ?: return@run
                    missingId = 2131363880
                    ViewFinder.findChildViewById(2131363880, view) as TextView? ?: return@run
                    missingId = 2131363907
                    val count2 = ViewFinder.findChildViewById(2131363907, view) as TextView? ?: return@run
                    missingId = 2131363935
                    val count0 = ViewFinder.findChildViewById(2131363935, view) as TextView? ?: return@run
                    missingId = 2131363956
                    val count4 = ViewFinder.findChildViewById(2131363956, view) as TextView? ?: return@run
                    missingId = 2131363958
                    ViewFinder.findChildViewById(2131363958, view) as TextView? ?: return@run
                    missingId = 2131364001
                    ViewFinder.findChildViewById(2131364001, view) as TextView? ?: return@run
                    missingId = 2131364006
                    val percentText = ViewFinder.findChildViewById(2131364006, view) as TextView? ?: return@run
                    missingId = 2131364038
                    ViewFinder.findChildViewById(2131364038, view) as TextView? ?: return@run
                    missingId = 2131364039
                    ViewFinder.findChildViewById(2131364039, view) as TextView? ?: return@run
                    missingId = 2131364040
                    ViewFinder.findChildViewById(2131364040, view) as TextView? ?: return@run
                    missingId = 2131364041
                    ViewFinder.findChildViewById(2131364041, view) as TextView? ?: return@run
                    missingId = 2131364076
                    val sizeText = ViewFinder.findChildViewById(2131364076, view) as AppCompatTextView? ?: return@run
                    missingId = 2131364077
                    ViewFinder.findChildViewById(2131364077, view) as AppCompatTextView? ?: return@run
                    missingId = 2131364085
                    val usedText = ViewFinder.findChildViewById(2131364085, view) as AppCompatTextView? ?: return@run
                    missingId = 2131364088
                    val count1 = ViewFinder.findChildViewById(2131364088, view) as TextView? ?: return@run
                    missingId = 2131364102
                    val count5 = ViewFinder.findChildViewById(2131364102, view) as TextView? ?: return@run
                    missingId = 2131364161
                    val distributionView = ViewFinder.findChildViewById(2131364161, view) as StorageDistributionView? ?: return@run
                    // The constructor takes the views in this fixed order, so the positions of the
                    // arguments decide which field each view becomes.
                    val binding = StorageHeaderBinding(
                        view as LinearLayoutCompat, cardLayout1, cardLayout2,
                        rowLayout1, rowLayout2, rowLayout3, rowLayout4,
                        rowLayout5, rowLayout6, rowLayout7, rowLayout8,
                        count3, count2, count0, count4, percentText,
                        sizeText, usedText, count1, count5, distributionView
                    )
                    return CleanCardViewHolder(this, binding)
                }
                // getResourceName puts the resource's full name in the message instead of the raw
                // id.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> {
                // Next Button
                val view = android.view.LayoutInflater.from(parentView.context).inflate(2131559136, parentView, false)
                // Id of the view currently being looked up, reported if it is missing
                var missingId = 2131362349
                run {
                    // Lookups run in order, so the first view that is absent is the one named in
                    // the exception.
                    val button = ViewFinder.findChildViewById(2131362349, view) as Button? ?: return@run
                    missingId = 2131363002
                    val iconView = ViewFinder.findChildViewById(2131363002, view) as AppCompatImageView? ?: return@run
                    missingId = 2131363889
                    val textView = ViewFinder.findChildViewById(2131363889, view) as TextView? ?: return@run
                    val binding = ListBinding(view as ConstraintLayout, button, iconView, textView, 9)
                    return NextButtonViewHolder(this, binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Every view type other than 0 and 2, including the file rows of type 1, uses this
                // generated binding.
                val binding = MainBinding.inflate(LayoutInflater.from(parentView.context), parentView)
                return FileItemViewHolder(this, binding)
            }
        }
    }
}

/** The Files tab's list adapter, under the name its row helpers use. */
typealias DownloadTabAdapter = DownloadAdapter
