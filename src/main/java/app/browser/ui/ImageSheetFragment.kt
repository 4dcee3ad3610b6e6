/*
 * A bottom-sheet dialog that shows an image and its title, with actions for both the image and the
 * page it came from. The caller sets pageUrl, title, imageUrl and the optional searchAction and
 * downloadAction before showing it. initViews loads the image and binds each menu row to an
 * ActionClickListener code, and onStart opens the sheet fully expanded.
 */
package app.browser.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import app.bridge.setSafeClickListener
import app.core.KeyValueStore
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ImageSheetBinding
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication

class ImageSheetFragment : BaseDialogFragment<ImageSheetBinding, ViewModel>() {
    var pageUrl: String? = null
    var title: String? = null
    var searchAction: (() -> Unit)? = null
    var downloadAction: (() -> Unit)? = null

    override fun createViewModel(): ViewModel {
        // ViewModelHolder is returned as a plain ViewModel, because the base class only needs one
        // instance.
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ImageSheetBinding {
        val bind =
            ImageSheetBinding.inflate(inflater, container, false)
        return bind
    }

    override fun initViews() {
        val receiver = BaseApplication.appContext()
        // Uses the application context, so the Glide request follows the app's lifecycle rather
        // than this fragment's.
        com.bumptech.glide.Glide.with(receiver)
            .asBitmap()
            .placeholder(R.drawable.ic_fallback_placeholder)
            .load(imageUrl)
            .centerCrop()
            .listener(ImageLoadCallback(this, 1))
            .into(binding!!.ivImage)
        binding!!.tvTitle.text = title
        val imageBlockEnabled =
            KeyValueStore.getBoolean("block_network_image", false)
        binding!!.switchNoPicture.isChecked = imageBlockEnabled
        // These codes must match the branches in ActionClickListener.onClick. Code 9 reaches its
        // else branch.
        binding!!.llNopicture.setSafeClickListener(ActionClickListener(this, 2))
        binding!!.llOpen.setSafeClickListener(ActionClickListener(this, 3))
        binding!!.llCopyImageLink.setSafeClickListener(ActionClickListener(this, 4))
        binding!!.llDownload.setSafeClickListener(ActionClickListener(this, 5))
        binding!!.llShare.setSafeClickListener(ActionClickListener(this, 6))
        binding!!.llSearch.setSafeClickListener(ActionClickListener(this, 7))
        binding!!.llOpenUrl.setSafeClickListener(ActionClickListener(this, 8))
        binding!!.llOpenNotrace.setSafeClickListener(ActionClickListener(this, 9))
        binding!!.llCopyUrl.setSafeClickListener(ActionClickListener(this, 0))
        binding!!.llShareUrl.setSafeClickListener(ActionClickListener(this, 1))
    }


    override fun bindData() {
    }

    var imageUrl: String? = null

    /**
     * Fixed when the fragment is created, so every share tap on one instance looks for the same
     * file name.
     */
    var fileName: String = System.currentTimeMillis().toString() + ".png";
    override fun onStart() {
        super.onStart()
        // Depends on the view being attached to the sheet container. A missing parent makes the !!
        // throw.
        val parent = view?.parent as? View
        val behavior: BottomSheetBehavior<View> =
            BottomSheetBehavior.from(parent!!)
        // Expanding it at start shows all the rows without any dragging.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
