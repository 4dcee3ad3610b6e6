package app.player

import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.dispatch2.ImageConfig
import app.dispatch2.ScaleType
import app.filetype.FileItem
import app.loader.Request
import app.paint.BinderContext
import app.paint.BinderHost
import app.paint.DivBinder
import app.popup2.ListPopup
import binder.BinderProvider
import com.x.secret.browser.R
import fileopen.ByteFormatter
import imageload.ImageLoadCallback
import imageload.ImageLoadStage

/**
 * The four untyped fields are cast differently for each kind. Callers must pass the types their
 * kind expects, or a cast fails.
 */
class ItemActionHandler(
    private val value: Any?,
    private val nodes: Any?,
    private val request: Any?,
    private val context: Any?,
    private val kind: Int,
) : (Any?, Any?) -> Unit {

    /**
     * Image-load variant: view becomes request, the model becomes context, and nodes and value
     * hold the error and success collections.
     */
    constructor(
        view: View,
        model: ImageConfig?,
        nodes: List<*>,
        value: List<*>,
    ) : this(
        value = value,
        nodes = nodes,
        request = view,
        context = model,
        kind = 2,
    )

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0, 1 -> {
                val view = first as View
                val popup = value as ListPopup
                // second is the clicked index into nodes.
                val itemIndex = (second as Number).toInt()
                popup.dismiss()
                val menuItems = nodes as List<*>
                val itemText = menuItems[itemIndex] as String
                val activity = request as Activity
                val deleteText = activity.getString(R.string.delete)
                // Entries are matched by their localized label, not by position.
                if (itemText == deleteText) {
                    val item = context as FileItem
                    MediaFileCache.showDeleteDialog(activity, item)
                } else {
                    val shareText = activity.getString(R.string.share)
                    if (itemText == shareText) {
                        val paths = listOf((context as FileItem).path)
                        MediaFileCache.shareFiles(activity, paths)
                    }
                }
            }
            2 -> {
                val view = first as View
                val callback = second as ImageLoadCallback?
                val errorNodes = nodes as Collection<*>
                // When both collections are non-empty, ERROR is added before SUCCESS.
                if (errorNodes.isNotEmpty()) {
                    callback?.addStage(ImageLoadStage.ERROR)
                }
                val successNodes = value as Collection<*>
                if (successNodes.isNotEmpty()) {
                    callback?.addStage(ImageLoadStage.SUCCESS)
                }
                if (request is ImageView) {
                    val config = context as ImageConfig?
                    val isAuto = config?.scaleType == ScaleType.AUTO
                    // The class name is set only for an ImageView whose config is null or AUTO. It
                    // stays empty when nothing loaded, nothing failed and there is no placeholder.
                    if (isAuto || config == null) {
                        if (successNodes.isEmpty() && errorNodes.isEmpty() && config?.placeholder == null) {
                            callback?.setClassName("")
                        } else {
                            callback?.setClassName("android.widget.ImageView")
                        }
                    }
                }
            }
            else -> {
                val view = first as View
                val node = (value as BinderHost).getNode()
                val binderContext = nodes as BinderContext
                val request = request as Request
                val provider = context as BinderProvider
                // The binder is fetched from the provider on each call.
                val binder = provider.divBinder.get() as DivBinder
                ByteFormatter.bindView(view, node, binderContext, request, binder)
            }
        }
    }
}
