/*
 * Shows a bottom sheet of actions for one image, with the views looked up by id and gathered into
 * a PlayerController binding. The caller sets imageUrl, and optionally onConfirm and onCancel,
 * before the sheet is shown, because initViews reads imageUrl right away. initViews loads the
 * image through ImageLoadCallback kind 0. That callback saves the bitmap to the icon directory and
 * overwrites fileName, which the share action later uses to find the file. Each action row gets a
 * SheetActionClick with its own type, and onStart opens the sheet fully.
 */
package app.browser.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import app.bridge.ViewExtensions
import app.context.AppContext
import app.core.KeyValueStore
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.PlayerController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.imageview.ShapeableImageView

/**
 * Bottom sheet with actions for an image: toggle image blocking, open,
 * copy link, download, share and search.
 */
public class ImageActionSheet : BaseDialogFragment<PlayerController, ViewModel>() {
    /**
     * Loaded as the preview, shown as text, opened in a new tab and copied. A null value is loaded
     * as is, copying is skipped, and the saved name becomes "0".
     */
    public var imageUrl: String? = null
    /**
     * Starts as a timestamp name ending in ".png". A successful load replaces it with the URL's
     * hash string, with no extension. Sharing looks for a file with exactly this name in the icon
     * directory.
     */
    public var fileName: String = "${System.currentTimeMillis()}.png"
    /**
     * Run by the download row (type 3), while onCancel is run by the search row (type 5). Both
     * then dismiss the sheet, and a null callback only dismisses it.
     */
    public var onConfirm: (() -> Unit)? = null
    public var onCancel: (() -> Unit)? = null
    override fun bindData() {}
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): PlayerController {
        // attachToRoot is false, so the group only supplies layout parameters and the view is
        // returned detached.
        val view = inflater.inflate(2131558796, group, false)
        // First id that could not be found in the inflated layout
        var missingId: Int? = null
        // Every lookup runs even after a miss, and `missingId ?: id` keeps only the first miss.
        // For example, if the second and fifth views are absent, the error names the second.
        val imageView = (ViewFinder.findChildViewById(2131363002, view) as ShapeableImageView?)
            ?: run { missingId = missingId ?: 2131363002; null }
        val openNewTabView = (ViewFinder.findChildViewById(2131363139, view) as LinearLayoutCompat?)
            ?: run { missingId = missingId ?: 2131363139; null }
        val block = (ViewFinder.findChildViewById(2131363146, view) as LinearLayoutCompat?)
            ?: run { missingId = missingId ?: 2131363146; null }
        val searchIt = (ViewFinder.findChildViewById(2131363177, view) as LinearLayoutCompat?)
            ?: run { missingId = missingId ?: 2131363177; null }
        val copyLink = (ViewFinder.findChildViewById(2131363179, view) as LinearLayoutCompat?)
            ?: run { missingId = missingId ?: 2131363179; null }
        val share = (ViewFinder.findChildViewById(2131363194, view) as LinearLayoutCompat?)
            ?: run { missingId = missingId ?: 2131363194; null }
        val switchCompat = (ViewFinder.findChildViewById(2131363197, view) as LinearLayoutCompat?)
            ?: run { missingId = missingId ?: 2131363197; null }
        val llonConfirm = (ViewFinder.findChildViewById(2131363775, view) as SwitchCompat?)
            ?: run { missingId = missingId ?: 2131363775; null }
        val url = (ViewFinder.findChildViewById(2131364066, view) as TextView?)
            ?: run { missingId = missingId ?: 2131364066; null }
        // This branch is taken only when no lookup failed, so none of the `!!` below can throw.
        if (missingId == null) {
            val binding = PlayerController(
                view as LinearLayoutCompat, imageView!!, openNewTabView!!, block!!,
                searchIt!!, copyLink!!, share!!, switchCompat!!, llonConfirm!!, url!!,
            )
            return binding
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(
            missingId!!
        )))
    }
    override fun initViews() {
        run {
            val cs = AppContext.getApp()
            // Glide is bound to the application context, so the request follows the application's
            // lifecycle, not the sheet's.
            com.bumptech.glide.Glide
                .with(cs)
                .asBitmap()
                .placeholder(2131231693)
                .load(imageUrl)
                .centerCrop()
                .listener(ImageLoadCallback<android.graphics.Bitmap>(this, 0))
                .into((binding as PlayerController).ivImage)
        }
        (binding as PlayerController).tvUrl.setText(imageUrl)
        (binding as PlayerController).switchNoPicture.setChecked(
            KeyValueStore.getBoolean("block_network_image", false)
        )
        // The rows map to types 0 to 5 in this order: image-blocking toggle, open, copy link,
        // download, share and search.
        ViewExtensions.setClickAction(
            (binding as PlayerController).llNopicture,
            SheetActionClick(this, 0))
        ViewExtensions.setClickAction(
            (binding as PlayerController).llOpen,
            SheetActionClick(this, 1)
        )
        ViewExtensions.setClickAction(
            (binding as PlayerController).llCopyImageLink,
            SheetActionClick(this, 2)
        )
        ViewExtensions.setClickAction(
            (binding as PlayerController).llDownload,
            SheetActionClick(this, 3)
        )
        ViewExtensions.setClickAction(
            (binding as PlayerController).llShare,
            SheetActionClick(
                this, 4)
        )
        ViewExtensions.setClickAction(
            (binding as PlayerController).llSearch,
            SheetActionClick(this, 5)
        )
    }

    /**
     * The view model is scoped to this fragment and is a ViewModelHolder.
     */
    public override fun createViewModel(): ViewModel = ViewModelProvider(this)
        .get(ViewModelHolder::class.java)

    public override fun onStart(): Unit {
        super.onStart()
        val view = (getView()?.parent as? View)
        // The parent of the fragment's view is the sheet container, and state 3 is the library's
        // expanded state, so the sheet opens fully instead of peeking.
        BottomSheetBehavior.from(view!!).setState(
            3
        )
    }
}
