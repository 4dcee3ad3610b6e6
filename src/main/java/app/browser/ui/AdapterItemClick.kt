package app.browser.ui

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.AppUiUtilsKt
import app.video.MediaInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Click on a result item: when the item has a URL, starts the item task
 * for it on the app scope.
 */
public class AdapterItemClick(
    private val holder: ImageItemViewHolder,
    private val onClicked: DetectVideoDialog,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Item and URL are boxed in refs so the launched task reads the same objects.
        val infoRef = Ref.ObjectRef<MediaInfo?>()
        // If the adapter is not a BaseQuickAdapter or the item is not a MediaInfo, the info stays
        // null and nothing is launched.
        infoRef.element = (holder.bindingAdapter as? BaseQuickAdapter<*, *>)
            ?.getItem(holder.bindingAdapterPosition) as? MediaInfo
        val urlRef = Ref.ObjectRef<String?>()
        urlRef.element = infoRef.element?.url
        if (urlRef.element != null) {
            AppUiUtilsKt.scope.launch(block = MediaItemClickTask(urlRef, onClicked, infoRef, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
