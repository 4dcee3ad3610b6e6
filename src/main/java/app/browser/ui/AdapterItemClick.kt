package app.browser.ui

import android.view.View
import app.adapter.BaseItemAdapter
import app.core.AppUiUtilsKt
import app.video.MediaInfo
import kotlin.jvm.internal.Ref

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
        // If the adapter is not a BaseItemAdapter or the item is not a MediaInfo, the info stays
        // null and nothing is launched.
        infoRef.element = (holder.bindingAdapter as? BaseItemAdapter)
            ?.getItem(holder.bindingAdapterPosition) as? MediaInfo
        val urlRef = Ref.ObjectRef<String?>()
        urlRef.element = infoRef.element?.url
        if (urlRef.element != null) {
            com.bumptech.glide.c_2.X(AppUiUtilsKt.scope, null, 0, MediaItemClickTask(urlRef, onClicked, infoRef, null), 3)
        }
    }
}
