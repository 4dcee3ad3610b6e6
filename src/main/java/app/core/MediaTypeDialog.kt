/*
 * Shows a dialog fragment that offers five media kinds and reports the chosen FileType to whoever
 * set onTypeSelected. createBinding inflates the layout and looks up the five option rows, and it
 * fails at once if any row is missing. initViews then sets each row to dismiss the dialog and
 * invoke the callback, while a tap on the root only dismisses. The ViewModel comes from a
 * ViewModelProvider scoped to this fragment, and bindData does nothing.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import app.download.ViewFinder
import app.filetype.FileType
import app.lifecycle.BaseDialogFragment
import app.ui.binding.MediaTypeDialogBinding
import androidx.lifecycle.ViewModelProvider

/**
 * 媒体类型选择弹窗，用于选择媒体类型（图片/视频/文档/音频/APK）。
 */
class MediaTypeDialog : BaseDialogFragment<MediaTypeDialogBinding, StoredValueResult>() {

    /**
     * The caller sets this before the user taps an option; while it is null, a tap still dismisses
     * the dialog but reports nothing.
     */
    var onTypeSelected: ((FileType) -> Unit)? = null

    override fun createViewModel(): StoredValueResult =
        ViewModelProvider(this).get(StoredValueResult::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MediaTypeDialogBinding {
        // The view is inflated with no parent and is not attached, so the container argument plays
        // no part in building it.
        val view = inflater.inflate(2131558792, null, false)
        // 逐个查找选项视图，缺失时按最后查找的 ID 抛出异常
        var missingId = 2131363125
        val apkOption = ViewFinder.findChildViewById(2131363125, view) as LinearLayoutCompat?
        if (apkOption != null) {
            // The root must be a FrameLayout or the cast throws ClassCastException; it is passed
            // to the binding twice, once as the root and once as the background.
            val root = view as FrameLayout
            missingId = 2131363144
            val docOption = ViewFinder.findChildViewById(2131363144, view) as LinearLayoutCompat?
            if (docOption != null) {
                missingId = 2131363159
                val imageOption = ViewFinder.findChildViewById(2131363159, view) as LinearLayoutCompat?
                if (imageOption != null) {
                    missingId = 2131363170
                    val audioOption = ViewFinder.findChildViewById(2131363170, view) as LinearLayoutCompat?
                    if (audioOption != null) {
                        missingId = 2131363216
                        val videoOption = ViewFinder.findChildViewById(2131363216, view) as LinearLayoutCompat?
                        if (videoOption != null) {
                            return MediaTypeDialogBinding(
                                root, apkOption, root, docOption, imageOption, audioOption, videoOption
                            )
                        }
                    }
                }
            }
        }
        // getResourceName turns the last attempted ID into a readable name for the message, and it
        // throws Resources.NotFoundException instead if that ID is unknown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        binding.imageOption.setOnClickListener {
            // Every option dismisses first and then reports, so the callback runs with the dialog
            // already closing.
            dismiss()
            onTypeSelected?.invoke(FileType.IMG)
        }
        binding.videoOption.setOnClickListener {
            dismiss()
            onTypeSelected?.invoke(FileType.VIDEO)
        }
        binding.docOption.setOnClickListener {
            dismiss()
            onTypeSelected?.invoke(FileType.DOC)
        }
        binding.audioOption.setOnClickListener {
            dismiss()
            onTypeSelected?.invoke(FileType.AUDIO)
        }
        binding.apkOption.setOnClickListener {
            dismiss()
            onTypeSelected?.invoke(FileType.APK)
        }
        // A background tap closes the dialog without calling onTypeSelected.
        binding.dialogBackground.setOnClickListener {
            dismiss()
        }
    }

    override fun bindData() {}
}
