/*
 * Keeps BrowsePhotoActivity's current-file data in step with the photo pager. On each page change
 * it refreshes the date labels and stores the selected file's path and extension.
 */
package app.player

import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.ui.file.BrowsePhotoActivity
import java.io.File

class PhotoPageChangeListener(
    private val activity: BrowsePhotoActivity,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val photoActivity = activity
        photoActivity.updateDateLabels()
        val adapter = photoActivity.adapter
        val item = adapter.getItem(position) as File?
        val data = photoActivity.data
        // If there is no file at this position, the path is stored as empty.
        val path = item?.absolutePath ?: ""
        data.path = path
        val data2 = photoActivity.data
        val ext = FileUtils.getFileExtension(item?.name)
        data2.mimeType = ext
    }
}
