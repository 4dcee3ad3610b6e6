/*
 * Shows a bottom sheet of share actions for one URL. createBinding inflates sheet__share and
 * builds a ShareBinding only when every required child exists. initViews then puts a
 * ShareItemClickListener on each action row and shows shareUrl, and onStart expands the sheet once
 * it is on screen. The rows differ only by the index handed to the listener, so the meaning of
 * each index lives with ShareItemClickListener.
 */
package app.browser.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import app.bridge.setOnClick
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ShareBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R

class ShareDialogFragment : BaseDialogFragment<ShareBinding, ViewModel>() {
    /**
     * Read only in initViews, so it must be set before the views are initialised; later changes do
     * not reach the text.
     */
    var shareUrl: String? = null
    var onClose: (() -> Unit)? = null
    var title: String? = null

    /**
     * ViewModelProvider scoped to this fragment returns the same ViewModelHolder on repeated calls
     * for the same fragment instead of creating a new one.
     */
    override fun createViewModel(): ViewModel {
        val holder = ViewModelProvider(this).get(ViewModelHolder::class.java)
        return holder
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ShareBinding {
        val inflate = inflater.inflate(
            R.layout.sheet__share,
            container,
            false
        )
        // Tracks the ID being checked, so the exception below names the first child found missing.
        // For example, it names ll_open when the three children checked before it exist.
        var id = R.id.iv_img
        val ivImg = ViewFinder.findView(R.id.iv_img, inflate) as ShapeableImageView?
        if (ivImg != null) {
            id = R.id.ll_copy_txt
            val llCopyTxt = ViewFinder.findView(R.id.ll_copy_txt, inflate) as LinearLayoutCompat?
            if (llCopyTxt != null) {
                id = R.id.ll_copy_url
                val llCopyUrl =
                    ViewFinder.findView(R.id.ll_copy_url, inflate) as LinearLayoutCompat?
                if (llCopyUrl != null) {
                    id = R.id.ll_open
                    val llOpen = ViewFinder.findView(R.id.ll_open, inflate) as LinearLayoutCompat?
                    if (llOpen != null) {
                        id = R.id.ll_open_notrace
                        val llOpenNotrace =
                            ViewFinder.findView(R.id.ll_open_notrace, inflate) as LinearLayoutCompat?
                        if (llOpenNotrace != null) {
                            id = R.id.ll_search
                            val llSearch =
                                ViewFinder.findView(R.id.ll_search, inflate) as LinearLayoutCompat?
                            if (llSearch != null) {
                                id = R.id.ll_share
                                val llShare =
                                    ViewFinder.findView(R.id.ll_share, inflate) as LinearLayoutCompat?
                                if (llShare != null) {
                                    id = R.id.text
                                    val text = ViewFinder.findView(R.id.text, inflate) as TextView?
                                    if (text != null) {
                                        // The root itself must be a LinearLayoutCompat or this
                                        // cast throws ClassCastException.
                                        return ShareBinding(
                                            inflate as LinearLayoutCompat,
                                            llCopyTxt,
                                            llCopyUrl,
                                            llOpen,
                                            llOpenNotrace,
                                            llSearch,
                                            llShare,
                                            text
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName gives the full resource name
        // of that ID.
        throw NullPointerException(
            "Missing required view with ID: ".plus(inflate.getResources().getResourceName(id))
        )
    }

    override fun initViews() {
        // Each row passes this fragment and its own index, 0 through 5, to a fresh listener;
        // binding must already be set or the !! throws.
        binding!!.llOpen.setOnClick(ShareItemClickListener(this, 0))
        binding!!.llOpenNotrace.setOnClick(ShareItemClickListener(this, 1))
        binding!!.llCopyUrl.setOnClick(ShareItemClickListener(this, 2))
        binding!!.llShare.setOnClick(ShareItemClickListener(this, 3))
        binding!!.llCopyTxt.setOnClick(ShareItemClickListener(this, 4))
        binding!!.llSearch.setOnClick(ShareItemClickListener(this, 5))
        binding!!.text.setText(shareUrl)
    }

    override fun bindData() {}

    override fun onStart() {
        super.onStart()
        var view = getView()
        val parent = view?.parent
        view = null
        if (parent is View) view = parent
        // BottomSheetBehavior.from is given the root view's parent, and 3 is STATE_EXPANDED, so
        // the sheet opens fully. If the parent is not a View, view stays null and the !! throws
        // NullPointerException.
        BottomSheetBehavior.from(view!!).setState(3)
    }
}
