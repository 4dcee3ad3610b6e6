/*
 * Bundles several click and result callbacks into one Function1, where caseId picks the behaviour
 * and first, second and third hold the objects that behaviour needs. Click cases 3 to 8 cast those
 * slots to an adapter, holder and screen, look up the item at the holder's layout position, and
 * then open a dialog, popup, settings screen or chapter load. invoke passes those cases to onClick
 * with the argument cast to View. Case 2 builds a file name and checks it, and case 9 delivers a
 * single location result. What each slot holds depends on caseId, so callers must pass objects in
 * the order that case casts them.
 */
package app.store

import android.content.Intent
import android.database.Cursor
import android.location.Location
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.CoroutineScopes
import com.blankj.utilcode.util.FileUtils
import app.core.SearchEngine
import app.ui.binding.StoryBinding
import app.browser.ui.DetectVideoDialog
import app.browser.ui.ImageItemViewHolder
import app.browser.ui.VideoResultsAdapter
import app.dialog.ItemAdapter
import app.dialog.ListDialogFragment
import app.download3.DownloadTipsDialog
import app.download3.EditDialogFragment
import app.download3.fileExistsCheck
import app.player.FileGridAdapter
import app.player.FileGridHolder
import app.player.FileListHolder
import app.player.ItemActionHandler
import app.player.RecentFileAdapter
import app.filetype.FileItem
import app.location2.LocationError
import app.location2.LocationProvider
import app.popup2.ListPopup
import app.view4.ViewCacheHolder
import app.rename.RenameConfirmAction
import app.analytics.AnalyticsReporter
import app.story2.ChapterProgressJob
import app.story2.ChapterViewHolder
import app.story2.StoryChapterAdapter
import app.model.ChapterContent
import com.x.secret.browser.ui.file.FileCategoryActivity
import com.x.secret.browser.ui.file.RecentFileActivity
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.task.TaskActivity
import app.browser.TaskAdapter
import app.browser.AppItem as TaskInfo
import app.browser.ItemViewHolder
import java.io.Serializable
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

// Shared implementation of several one-argument callbacks; caseId selects which one runs.
class ActionLambda : Lambda<Unit>, Function1<Any?, Unit> {
    /**
     * Selects the branch in both onClick and invoke; a value with no branch makes either method do
     * nothing.
     */
    @JvmField
    val caseId: Int
    /**
     * The three slots are untyped and each case casts them to the types it expects, so a mismatch
     * throws ClassCastException only when the callback runs.
     */
    @JvmField
    val second: Any?
    @JvmField
    val first: Any?
    @JvmField
    val third: Any?

    constructor(caseId: Int, second: Any?, third: Any?, function: Function1<*, *>?) : super(1) {
        // This constructor puts its function argument into first, while the other constructor
        // takes first directly.
        this.caseId = caseId
        this.second = second
        this.first = function
        this.third = third
    }

    constructor(first: Any?, second: Any?, third: Any?, caseId: Int) : super(1) {
        this.caseId = caseId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The position is read from the holder at click time rather than captured, so it follows items
     * that moved after binding.
     */
    fun onClick(it: View) {
        when (caseId) {
            3 -> {
                val dialog = first as ListDialogFragment
                val adapter = second as ItemAdapter
                val holder = third as ViewCacheHolder
                // A null item skips the listener, but the dialog is dismissed either way.
                val item = adapter.getItem(holder.layoutPosition) as SearchEngine?
                if (item != null) {
                    val listener = dialog.onItemSelected
                    if (listener != null) {
                        listener.invoke(item)
                    }
                }
                dialog.dismissAllowingStateLoss()
            }

            4 -> {
                val activity = first as FileCategoryActivity
                val adapter = second as FileGridAdapter
                val holder = third as FileGridHolder
                val fileItem = adapter.items[holder.layoutPosition] as FileItem
                FileCategoryActivity.showPopupMenu(activity, fileItem, it)
            }

            5 -> {
                val adapter = first as RecentFileAdapter
                val holder = second as FileListHolder
                // The safe cast makes a click on a non-FileItem entry do nothing.
                val file = adapter.items[holder.layoutPosition] as? FileItem
                if (file != null) {
                    val activity = third as RecentFileActivity
                    val titles = arrayListOf(
                        activity.getString(2131821245),
                        activity.getString(2131821315)
                    )
                    val popup = ListPopup(activity, titles)
                    popup.onDismiss = ItemActionHandler(popup, titles, activity, file, 1)
                    val location = IntArray(2)
                    it.getLocationOnScreen(location)
                    // Open upwards when the anchor sits in the lower half of the screen
                    if (location[1] > activity.resources.displayMetrics.heightPixels / 2) {
                        popup.showAt(it)
                    } else {
                        popup.showAsDropDown(it)
                    }
                    activity.progressDialog = popup
                }
            }

            6 -> {
                // The shown name is held in an ObjectRef, which is handed to RenameConfirmAction
                // together with the extension.
                val refName = Ref.ObjectRef<String>()
                val holder = first as ImageItemViewHolder
                val text = holder.binding.nameText.text.toString()
                refName.element = text
                val ext = FileUtils.getFileExtension(text)
                // Position of the dot in front of the extension
                val extStart = refName.element.lastIndexOf(ext) - 1
                // Example: "clip.mp4" gives ext "mp4", lastIndexOf 5, extStart 4 and a prefilled
                // name of "clip". A name without an extension, or one like ".mp4" where extStart
                // is 0, keeps the full text.
                val finalName = if (ext.length > 0 && extStart > 0) {
                    refName.element.substring(0, extStart)
                } else {
                    refName.element
                }
                // Nothing opens if the dialog has no attached activity.
                val activity = (second as DetectVideoDialog).activity
                if (activity != null) {
                    val adapter = third as VideoResultsAdapter
                    val fragment = EditDialogFragment()
                    fragment.setEditContent(finalName, RenameConfirmAction(ext, refName, adapter, holder))
                    val fragmentManager = activity.supportFragmentManager
                    fragment.show(fragmentManager)
                }
            }

            7 -> {
                val adapter = first as StoryChapterAdapter
                val holder: RecyclerView.ViewHolder = second as ChapterViewHolder
                val chapter = adapter.getItem(holder.layoutPosition) as ChapterContent
                // The selected index is one less than the layout position, so position 3 marks
                // index 2, and the whole list is redrawn.
                adapter.selectedChapter = holder.layoutPosition - 1
                adapter.notifyDataSetChanged()

                val activity = third as StoryActivity
                val book = activity.book
                if (book != null) {
                    // The loading dialog and chapter job start only when the activity has a book,
                    // but the drawer closes in both cases; a null binding throws here.
                    activity.showLoadingDialog()
                    CoroutineScopes.scope.launch {
                        ChapterProgressJob(book, activity, adapter, chapter).run() }
                }
                val binding = activity.binding!!
                (binding as StoryBinding).drawerLayout.closeDrawers()
            }

            8 -> {
                val adapter = first as TaskAdapter
                val holder = second as ItemViewHolder
                val appItem = adapter.items[holder.layoutPosition] as TaskInfo
                // Only unselected tasks open the system app-details screen, addressed by a
                // "package" URI built from the task's package name.
                if (!appItem.selected) {
                    AnalyticsReporter.log(AnalyticsReporter.instance, "XB_use_fun_process_stop")
                    val intent = Intent()
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", appItem.packageName, null)
                    intent.setData(uri)
                    val activity = third as TaskActivity
                    // The task is recorded on the activity before leaving for settings, and the
                    // toast uses duration 1, which is Toast.LENGTH_LONG.
                    activity.pendingTask = appItem
                    Toast.makeText(activity, 2131820853, 1).show()
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Cases 3 to 8 require a View argument and hand it to onClick, so any other argument throws.
     */
    override fun invoke(p1: Any?) {
        when (caseId) {
            2 -> {
                var name = p1 as String
                val refName = Ref.ObjectRef<String>()
                val ext = first as String
                // Example: name "video" with ext "mp4" becomes "video.mp4", while an empty ext
                // leaves the name unchanged.
                if (ext.length != 0) {
                    name = name + "." + ext
                }
                refName.element = name
                // The existence check is launched in a coroutine only when the new name differs
                // from the one held in the Ref in second.
                if (name != (second as Ref.ObjectRef<*>).element) {
                    CoroutineScopes.scope.launch {
                        (third as DownloadTipsDialog).fileExistsCheck(refName) }
                }
            }
            3 -> onClick(p1 as View)
            4 -> onClick(p1 as View)
            5 -> onClick(p1 as View)
            6 -> onClick(p1 as View)
            7 -> onClick(p1 as View)
            8 -> onClick(p1 as View)
            9 -> {
                val location = p1 as Location?
                val provider = second as LocationProvider
                // Pending handler messages with what code 1 are removed before the result is
                // handled.
                provider.handler.removeMessages(1)
                val finished = provider.done
                // Report only the first result
                if (!finished[0]) {
                    finished[0] = true
                    provider.stopUpdates()
                    // A non-null location goes to the success callback in first, and a null one
                    // sends ERROR_WHILE_ACQUIRING_POSITION to the error callback in third.
                    if (location != null) {
                        (first as (Location) -> Any?).invoke(location)
                    } else {
                        (third as (LocationError) -> Any?).invoke(LocationError.ERROR_WHILE_ACQUIRING_POSITION)
                    }
                }
            }
        }
    }
}
