/*
 * A dialog fragment that shows a pending download's name, size and type icon, optionally offers a
 * grid of media resolutions, and passes the chosen file name and media to a callback. Callers fill
 * it through setDownloadInfo. createBinding builds the view binding, bindData wires the clicks and
 * the resolution grid, and initViews fills in the text and the icon. confirmDownload is shared by
 * the confirm button, the free-download button and startDownload. It joins the edited name with
 * the source's extension. When isVip is false and there are several resolutions, the free-download
 * layout replaces the confirm button, and onResume switches back once a stored USER_LEVEL above 0
 * is found.
 */
package app.download3

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.bridge.hide
import app.bridge.onClick
import app.bridge.show
import app.common.FileIcons
import app.format.SizeFormatter
import app.core.IconCache
import app.core.KeyValueStore
import app.core.UrlUtils
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.startup.StartupAction
import app.ui.binding.DownloadTipsBinding
import app.video.MediaInfo
import app.video.VideoDetector
import app.vip.SubscriptionDialog
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.widget.VectorImageView
import kotlinx.coroutines.launch
import java.io.File

class DownloadTipsDialog :
    BaseDialogFragment<DownloadTipsBinding, ViewModelHolder>() {

    override fun createViewModel() = ViewModelProvider(this).get(
        ViewModelHolder::class.java
    )

    companion object {
        // The !! throws NullPointerException whenever binding is null, so callers must only use it
        // while the dialog's views exist.
        fun getBinding(dialog: DownloadTipsDialog): DownloadTipsBinding  {
            return dialog.binding!!
        }

        // The dialog dismisses and logs the event first, then picks an extension source. With one
        // resolution it uses that entry's referer, or else filePath. With several it uses the
        // adapter's selected entry. With none it uses filePath. When the needed source is null it
        // returns early, so onConfirm is never called even though the dialog is already gone. For
        // example, a name field of " clip " with a source ending in video.mp4 gives clip.mp4, and
        // a source with no extension gives just clip.
        fun confirmDownload(dialog: DownloadTipsDialog) {
            dialog.dismissAllowingStateLoss()

            AnalyticsReporter.trackEvent(
                "XB_Browser_download_detector_click",
                "single"
            )
            val targetPath: String
            val media: MediaInfo?
            if (dialog.resolutions.isNotEmpty()) {
                if (dialog.resolutions.size == 1) {
                    // If the referer is null, filePath is used; if both are null, nothing is
                    // confirmed.
                    val tagVal = dialog.resolutions[0].referer ?: dialog.filePath ?: return

                    val ext = File(tagVal).extension
                    targetPath = if (ext.isEmpty()) {
                        getBinding(dialog).tvName.text.toString().trim()
                    } else {
                        getBinding(dialog).tvName.text
                            .toString()
                            .trim() + "." + ext
                    }

                    media = dialog.resolutions[0]
                } else {
                    // This cast holds because bindData installs a ResolutionAdapter exactly when
                    // there is more than one resolution.
                    val adapter =
                            getBinding(dialog).rvResolutions.adapter as ResolutionAdapter

                    val selectedMedia = adapter.selected

                    // Nothing selected
                    val tagVal = selectedMedia?.referer ?: return


                    val ext = File(tagVal).extension
                    targetPath = if (ext.isEmpty()) {
                        getBinding(dialog).tvName.text.toString().trim()
                    } else {
                        getBinding(dialog).tvName.text
                            .toString()
                            .trim() + "." + ext
                    }

                    media = adapter.selected
                }
            } else {
                val p = dialog.filePath ?: return

                val ext = File(p).extension
                targetPath = if (ext.isEmpty()) {
                    getBinding(dialog).tvName.text.toString().trim()
                } else {
                    getBinding(dialog).tvName.text
                        .toString()
                        .trim() + "." + ext
                }

                // Without resolutions, the callback gets a null media.
                media = null
            }
            // If no callback was set, the computed name is dropped.
            dialog.onConfirm?.invoke(targetPath, media)
        }
    }

    /**
     * Shown in tvSize only when there are zero or one resolutions; a value of 0 keeps tvSize
     * hidden.
     */
    var fileSize: Long = 0

    /**
     * setDownloadInfo resets this to an empty string, which keeps tvHint hidden unless it is set
     * again afterwards.
     */
    var hint: String? = null
    var name: String? = null
    /**
     * Supplies the displayed name, the extension used for the icon, and the fallback extension
     * source in confirmDownload.
     */
    var filePath: String? = null
    var onConfirm: ((String, MediaInfo?) -> Unit)? = null
    /**
     * setDownloadInfo appends to this list and never clears it, so a second call adds to the
     * earlier entries. bindData sorts the list in place.
     */
    val resolutions = mutableListOf<MediaInfo>()
    var showHint = false
    /**
     * Shown in tvTotalSize only when greater than 0.
     */
    var totalBytes: Long = 0

    /**
     * Set true only in bindData's branch for several resolutions without VIP; until then, taps on
     * tvFreeDownload are ignored.
     */
    var freeMode = false

    /**
     * Computed once on first read and reused after that, so later level changes are not reflected
     * here; onResume checks the stored level instead.
     */
    val isVip = lazy {
        StartupAction.userLevelFlag()
    }

    /** Whether the download buttons report their clicks (download_button_click). */
    var reportClicks = true

    /** The download this dialog is about, by its URL; a TaskEvent with this id refreshes it. */
    val currentId: Any?
        get() = name

    /** Starts the download as the confirm button does. */
    fun startDownload() = confirmDownload(this)

    /**
     * Follows the same rule as getBinding and throws when the views are gone.
     */
    fun requireBinding(): DownloadTipsBinding = getBinding(this)

    /** Shows the download's fields again, when the dialog's views are there. */
    fun refresh() {
        // Calls made before the views exist, or after they are gone, do nothing. This re-runs only
        // initViews, not bindData, so the resolution grid is not rebuilt.
        if (boundBinding != null) initViews()
    }

    /**
     * size feeds fileSize (tvSize) and rawSize feeds totalBytes (tvTotalSize). It must run before
     * the views are built for the first display to show the values.
     */
    fun setDownloadInfo(
        path: String,
        realUrl: String,
        size: Long,
        rawSize: Long,
        showWarning: Boolean,
        subs: MutableList<MediaInfo>?,
        callback: ((String, MediaInfo?) -> Unit)?
    ) {
        hint = ""
        this.filePath = path
        this.name = realUrl
        this.fileSize = size
        this.totalBytes = rawSize

        this.showHint = showWarning

        this.onConfirm = callback
        if (subs != null) {
            resolutions.addAll(subs)
        }
    }


    /**
     * Each required child is looked up in turn, and missingId is updated before each lookup. When
     * a lookup returns null, the break leaves the single-pass loop with missingId naming that
     * view, and the code throws with its resource name. Two lookups are only checked and not kept
     * in the binding.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DownloadTipsBinding {
        // The layout is inflated without a parent and not attached, so the container is not used
        // here.
        val root = inflater.inflate(2131558790, null, false)
        // Every required child view must be present; remember the first one that is missing
        var missingId = 2131362322
        found@ do {
            val btnConfirm = ViewFinder.findChildViewById(2131362322, root) as TextView? ?: break@found
            missingId = 2131362466
            val layoutFreeDownload = ViewFinder.findChildViewById(2131362466, root) as ConstraintLayout? ?: break@found
            missingId = 2131362982
            val ivEdit = ViewFinder.findChildViewById(2131362982, root) as VectorImageView? ?: break@found
            missingId = 2131363002
            val ivIcon = ViewFinder.findChildViewById(2131363002, root) as ShapeableImageView? ?: break@found
            missingId = 2131363664
            val rvResolutions = ViewFinder.findChildViewById(2131363664, root) as RecyclerView? ?: break@found
            missingId = 2131363912
            val tvTotalSize = ViewFinder.findChildViewById(2131363912, root) as TextView? ?: break@found
            missingId = 2131363922
            val tvFreeDownload = ViewFinder.findChildViewById(2131363922, root) as TextView? ?: break@found
            missingId = 2131363923
            ViewFinder.findChildViewById(2131363923, root) as TextView? ?: break@found
            missingId = 2131363957
            val tvName = ViewFinder.findChildViewById(2131363957, root) as TextView? ?: break@found
            missingId = 2131364015
            val tvResolution = ViewFinder.findChildViewById(2131364015, root) as TextView? ?: break@found
            missingId = 2131364029
            val tvSize = ViewFinder.findChildViewById(2131364029, root) as TextView? ?: break@found
            missingId = 2131364065
            val tvWarning = ViewFinder.findChildViewById(2131364065, root) as TextView? ?: break@found
            missingId = 2131364066
            val tvHint = ViewFinder.findChildViewById(2131364066, root) as TextView? ?: break@found
            missingId = 2131364089
            val tvVip = ViewFinder.findChildViewById(2131364089, root) as TextView? ?: break@found
            missingId = 2131364095
            ViewFinder.findChildViewById(2131364095, root) as TextView? ?: break@found
            // The root must be a LinearLayoutCompat, or this cast throws.
            return DownloadTipsBinding(
                root as LinearLayoutCompat,
                btnConfirm, layoutFreeDownload, ivEdit, ivIcon, rvResolutions, tvTotalSize,
                tvFreeDownload, tvName, tvResolution, tvSize, tvWarning, tvHint,
                tvVip
            )
        } while (false)
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun bindData() {
        // The confirm button and the free-download button both lead to confirmDownload.
        getBinding(this).btnConfirm.onClick {
            confirmDownload(
                this
            )
        }

        getBinding(this).tvVip.onClick {
            SubscriptionDialog().show(
                parentFragmentManager,
                // The tag stays in the encoded form the code holds it in.
                (
                    "qEuIDiCs"
                )!!
            )
        }

        getBinding(this).tvFreeDownload.onClick {
            // Outside freeMode the tap is ignored.
            if (!freeMode) return@onClick Unit
            confirmDownload(
                this
            )
        }
        // Edit only dismisses and logs, and never invokes onConfirm.
        getBinding(this).ivEdit.onClick {
            dismissAllowingStateLoss()

            AnalyticsReporter.trackEvent(
                "XB_Browser_download_detector_click",
                "edit"
            )
        }

        // With more than one resolution, show them in a grid to pick from
        if (resolutions.isEmpty()) {
            // With zero or one resolution, the grid and its label are hidden, and the confirm and
            // free-download visibility is left as the layout defines it.
            getBinding(this).rvResolutions.visibility = View.GONE
            getBinding(this).tvResolution.visibility = View.GONE
        } else {
            if (resolutions.size == 1) {
                getBinding(this).rvResolutions.visibility = View.GONE
                getBinding(this).tvResolution.visibility = View.GONE
            } else {
                // Sort by resolution descending
                if (resolutions.size > 1) {
                    // Highest resolution first; entries without a height count as 0 and end
                    // last, e.g. 720, none, 1080 becomes 1080, 720, none.
                    resolutions.sortWith(Comparator<MediaInfo> { o1, o2 ->
                        val r1 = o1
                        val r2 = o2
                        val res1 = r1.height
                        val res2 = r2.height
                        res2.compareTo(res1)
                    }
                        )
                }
                // show multiple variants
                getBinding(this).rvResolutions.visibility = View.VISIBLE
                val adapter = ResolutionAdapter(this)
                // The grid has 4 columns.
                getBinding(this).rvResolutions.layoutManager = GridLayoutManager(activity, 4)
                getBinding(this).rvResolutions.adapter = adapter
                // Submit a copy of the list
                adapter.submitList(ArrayList(resolutions))

                // After sorting, the first entry has the greatest height, so the grid starts with
                // that one selected and confirmDownload always has a choice.
                adapter.selected = resolutions[0]

                // The adapter's locked flag follows isVip's value.
                adapter.locked = isVip.value
                if (isVip.value) {
                    // Download
                    getBinding(
                            this
                        ).btnConfirm.show()
                    // Free download
                    getBinding(this).layoutFreeDownload.hide()
                } else {
                    // Download
                    getBinding(this).btnConfirm.hide(
                    )
                    // Free download
                    getBinding(this).layoutFreeDownload.show(
                    )
                    // This lets tvFreeDownload reach confirmDownload.
                    freeMode = true
                }
            }
        }
    }

    override fun initViews() {
        // The launch runs tied to the fragment's lifecycle, and initViews carries on without
        // waiting for it.
        lifecycleScope.launch {
            get_download_info_full(
                File(
                    filePath ?: ""
                )
            )
        }

        updateIcon()

        // Init data
        filePath?.let {
            // The extension is stripped for display, and confirmDownload appends it back to the
            // edited text.
            getBinding(this).tvName.text = File(it).nameWithoutExtension
            getBinding(this).tvSize.visibility = View.GONE
        }

        // With several resolutions, this block is skipped, so tvSize stays as set above.
        if (resolutions.isEmpty() || resolutions.size == 1) {
            // A size of 0 leaves tvSize hidden.
            if (fileSize == 0L) {
                getBinding(
                        this
                    ).tvSize.visibility = View.GONE
                getBinding(
                        this
                    ).tvSize.text = getString(
                        R.string.warning_failed_head
                    )
            } else {
                getBinding(
                        this
                    ).tvSize.text = SizeFormatter.formatSize(fileSize)
                getBinding(
                        this
                    ).tvSize.visibility = View.VISIBLE
            }
        }
        // Only a positive total is shown; 0 or a negative value hides the view.
        if (totalBytes > 0) {
            getBinding(
                    this
                ).tvTotalSize.text = SizeFormatter.formatBytes(
                    totalBytes
                )
            getBinding(this).tvTotalSize.visibility = View.VISIBLE
        } else {
            getBinding(this).tvTotalSize.visibility = View.GONE
        }


        // Restore hints
        getBinding(this).tvHint.visibility = View.GONE
        // A null or empty hint leaves tvHint hidden.
        hint?.let {
            if (it.isNotEmpty()) {
                getBinding(
                        this
                    ).tvHint.visibility = View.VISIBLE
                getBinding(
                        this
                    ).tvHint.text = it
            }
        }

        // Display warning message
        if (showHint) {
            // Only the text is set here; tvWarning's visibility is not changed.
            getBinding(
                    this
                ).tvWarning.text = getString(
                    R.string.warning_to_private
                )
        }
    }

    /**
     * Update the file type icon
     */
    private fun updateIcon() {
        // The icon is chosen by filePath's extension. Images load a thumbnail from name. Videos
        // use a cached or detected icon URL, or else the video placeholder. Any other type uses
        // FileIcons.iconFor. The unit value 1 in applyDimension means density-independent pixels,
        // so 32 becomes 64 pixels at density 2.0.
        val ext = UrlUtils.getFileExtension(filePath ?: "")

        if (ImageFileCategory.imageExtensions.contains(ext)) {
            // Image type, load a thumbnail
            com.bumptech.glide.Glide.with(getBinding(this).ivIcon)
                .load(this.name)
                .override(TypedValue.applyDimension(1, 32f, Resources.getSystem().displayMetrics)
                        .toInt())
                .placeholder(R.mipmap.icon_file_pic)
                .centerCrop()
                .into(getBinding(this).ivIcon)
        } else if (VideoFileCategory.videoExtensions.contains(ext)) {
            // Video type, update
            var iconUrl = IconCache.iconsByUrl[this.name]
            if (iconUrl == null) {
                // Fall back to the icon of a detected video with the same key
                if (!this.name.isNullOrEmpty()) {
                    // This is a linear scan, and the first entry whose key equals name wins.
                    for (it in VideoDetector.videoInfos) {
                        if (it.key == this.name) {
                            iconUrl = it.value.userAgent
                            break
                        }
                    }
                }

            }

            // With no URL found, the static video icon is set without using Glide.
            if (iconUrl != null) {
                com.bumptech.glide.Glide.with(getBinding(this).ivIcon)
                    .load(iconUrl)
                    .override(TypedValue.applyDimension(1, 32f, Resources.getSystem().displayMetrics)
                            .toInt())
                    .placeholder(R.mipmap.icon_file_video)
                    .centerCrop()
                    .into(getBinding(this).ivIcon)
            } else {
                getBinding(this).ivIcon.setImageResource(R.mipmap.icon_file_video)
            }
        } else {
            getBinding(
                    this
                ).ivIcon.setImageResource(
                    FileIcons.iconFor(ext))
        }
    }


    override fun onResume() {
        super.onResume()

        try {
            // If the confirm button is hidden and the stored level is above 0, the confirm button
            // is shown and the free-download layout is hidden. Any exception, for example from
            // getBinding when the views are gone, is ignored so that onResume still completes.
            if (getBinding(
                        this
                    ).btnConfirm.visibility != View.VISIBLE) {
                if (
                    KeyValueStore.getInt("USER_LEVEL", 0) > 0
                ) {
                    getBinding(
                            this
                        ).btnConfirm.show(
                        )
                    getBinding(
                            this
                        ).layoutFreeDownload.hide(
                        )
                }
            }
        } catch (e: Exception) {
        }
    }


}
