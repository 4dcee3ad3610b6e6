/*
 * Packs three unrelated two-argument callbacks into one Function2. The three constructor slots are
 * untyped and are cast according to id, and invoke's arguments supply the rest. With id 0 a
 * download is prepared from a new name and a MediaInfo. With id 1 the second argument indexes a
 * list of labels. Any other id shifts a view holder's item view by a stored offset. No cast is
 * checked until invoke runs, so the slots must match the id chosen at construction or a
 * ClassCastException follows.
 */
package app.download3

import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.browser.news.ItemPickerPopup
import app.browser.news.NewsDetailActivity
import app.dispatch2.Orientation
import app.dispatch2.OrientationConfig
import app.ellerio.DownloadCallback
import app.loader.Request
import app.video.MediaInfo
import com.x.secret.browser.R
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/** Shared two-argument callback; [id] selects which action runs. */
class ActionLambda(
    val video: Any?,
    val dialog: Any?,
    val scope: Any?,
    val id: Int,
    ) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {


    override fun invoke(first: Any?, second: Any?) {
            if(id == 0) {
                val newName = first as String
                val mediaInfo = second as MediaInfo
                val activity = video as AppCompatActivity
                val fileName = dialog as String
                val callback = scope as DownloadCallback
                // launch returns at once, so invoke finishes before prepareDownload runs on
                // app.core.scope.
                app.core.scope.launch {
                    DownloadHelper.prepareDownload(
                        activity,
                        fileName,
                        newName,
                        mediaInfo,
                        callback
                    )
                }
            } else if (id == 1){
                val i = (second as Number).toInt()
                (video as ItemPickerPopup).dismiss()
                val tab = (dialog as List<*>).get(i) as String
                val activity = scope as NewsDetailActivity
                // Labels are compared with localized strings, so a label equal to neither does
                // nothing beyond closing the popup.
                if (tab == activity.getString(R.string.share)) {
                    activity.shareNews()
                } else if (tab == activity.getString(R.string.feedback)) {
                    activity.feedbackDialog.show(activity.supportFragmentManager)
                }
            }else {
                val position = first as RecyclerView.ViewHolder
                val index = (second as Number).toInt()
                ((video as SparseArray<*>).get(index) as Float?)?.let { key ->
                    if ((dialog as OrientationConfig).orientationResolver.resolve(scope as Request) == Orientation.HORIZONTAL) {
                        position.itemView.translationX = key
                        return@let
                    }
                    position.itemView.translationY = key
                    return@let
                }
            }
        }

}
