/*
 * Deletes the file on BrowsePhotoActivity's current pager page and asks the media scanner to
 * rescan its path. It then emits an ItemHolder wrapping data on FlowBus, under the key
 * FileCategoryLoadCoroutine listens to. After that it removes the page and either finishes the
 * activity when no pages remain or moves to a neighbouring page.
 */
package app.player

import android.media.MediaScannerConnection
import app.context.AppContext
import app.core.FlowBus
import app.core3.MediaScanCallback
import app.ui.binding.BrowsePhotoBinding
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.ui.file.BrowsePhotoActivity
import java.io.File
import model.ItemHolder

suspend fun photoDeleteCoroutine(

    activity: BrowsePhotoActivity

) {
    activity.run {

        val position = (this.binding!! as BrowsePhotoBinding).pager.currentItem

        // The method returns without changing anything if the page has no file, the file is
        // already missing, or delete() fails.
        val file = adapter.getItem(position) as File? ?: return

        if (!file.exists()) {
            return
        }

        if (!file.delete()) {
            return
        }

        MediaScannerConnection.scanFile(
            /* context = */
            AppContext.get(),

            /* paths = */
            arrayOf(file.absolutePath),

            /* mimeTypes = */
            null,

            /* callback = */
            MediaScanCallback(9)
        )

        FlowBus.emitToFlow(
            ItemHolder::class.java.name,
            ItemHolder(arrayListOf(data))
        )

        adapter.removeAt(position)

        val itemCount = adapter.itemCount

        if (itemCount == 0) {
            finish()
        } else {
            val photoBinding = this.binding!! as BrowsePhotoBinding

            // The pager steps back one page: deleting page 3 shows page 2. Deleting page 0 stays
            // at 0, which now shows the former page 1, and data's path and extension are set to
            // that file.
            if (position > 0) {
                photoBinding.pager.currentItem = position - 1

            } else {
                photoBinding.pager.currentItem = 0

                val item = adapter
                    .getItem(0) as File?

                data.path = item?.absolutePath ?: ""

                data.mimeType = FileUtils
                    .getFileExtension(item?.name)
            }
        }
    }
}
