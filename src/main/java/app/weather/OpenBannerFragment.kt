/*
 * Bottom-sheet dialog fragment with an open control and a close control. createBinding inflates
 * the layout by resource ID and throws a NullPointerException naming any missing child view.
 * bindData then wires the open text to a DispatchLambda and the close view to a
 * CloseClickListener. onStart sets the sheet's BottomSheetBehavior to a fixed state once the view
 * is attached.
 */
package app.weather

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import app.ui.binding.OpenBannerBinding
import app.bridge.ViewExtensions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.lifecycle.ViewModelProvider
import app.download3.CloseClickListener
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import androidx.viewbinding.ViewBinding
import app.snapshot.DispatchLambda

class OpenBannerFragment : BaseDialogFragment<OpenBannerBinding, ViewModelHolder>() {
    var onDismiss: (() -> Unit)? = null

    override fun createViewModel(): ViewModelHolder {
        // A ViewModelProvider scoped to this fragment returns the same ViewModelHolder across
        // configuration changes.
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OpenBannerBinding {
        val view = inflater.inflate(2131558800, null, false)
        val root = view as LinearLayoutCompat
        val tvOpen = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363989) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363989))
        return OpenBannerBinding(root, root, tvOpen)
    }

    override fun bindData() {
        val bannerBinding = (this.binding as OpenBannerBinding?)!!
        ViewExtensions.setOnClick(bannerBinding.tvOpen, DispatchLambda(this, 25))

        bannerBinding.close.setOnClickListener(CloseClickListener(5))
    }

    override fun initViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // The fragment view's parent is the sheet container passed to BottomSheetBehavior.from.
        // That call throws if the container carries no BottomSheetBehavior, and the !! throws when
        // there is no view or parent.
        val dialog = this.getView()?.parent as? View
        val behavior = BottomSheetBehavior.from(dialog!!)
        behavior.setState(3)
    }
}
