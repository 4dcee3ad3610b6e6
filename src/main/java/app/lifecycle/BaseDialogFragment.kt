/*
 * Base for the app's bottom-sheet dialogs, pairing a view binding with a view model. The binding
 * is inflated in the final onCreateView and dropped in onDestroyView, and the final onViewCreated
 * then calls createViewModel, initViews and bindData in that order. show adds the fragment through
 * its own transaction, onStart sizes the sheet to its content, and dismissal tells the DialogHost
 * in parentRef to clear its active dialog.
 */
package app.lifecycle

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.host.DialogHost
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.view.BaseView
import com.x.secret.browser.R

abstract class BaseDialogFragment<VB : androidx.viewbinding.ViewBinding, VM : ViewModel> : com.google.android.material.bottomsheet.BottomSheetDialogFragment(), BaseView {
    var boundBinding: VB? = null
    var binding: VB
        get() = boundBinding!!
        set(value) { boundBinding = value }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun createViewModel(): VM

    abstract fun initViews()
    abstract fun bindData()

    /**
     * When null, dismissal notifies no host.
     */
    var parentRef: DialogHost? = null

    // Sets DialogFragment's internal shown state by reflection, then adds the fragment directly.
    fun show(manager: FragmentManager) {
        
        try {
            // Marks the fragment as shown and not dismissed in DialogFragment's private fields,
            // because the add below bypasses DialogFragment.show; a missing or inaccessible field
            // is printed and the add still goes ahead.
            val field = DialogFragment::class.java.getDeclaredField("mDismissed").apply { isAccessible = true }
            field.set(this, false)
        } catch (noSuchFieldException: NoSuchFieldException) {
            noSuchFieldException.printStackTrace()
        } catch (illegalAccessException: IllegalAccessException) {
            illegalAccessException.printStackTrace()
        }
        try {
            val field = DialogFragment::class.java.getDeclaredField("mShownByMe").apply { isAccessible = true }
            field.set(this, true)
        } catch (noSuchFieldException: NoSuchFieldException) {
            noSuchFieldException.printStackTrace()
        } catch (illegalAccessException: IllegalAccessException) {
            illegalAccessException.printStackTrace()
        }
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, getTag())
            // Lets the add go through after the host's state is saved; any exception from the
            // transaction is swallowed, so a failed show gives no signal.
            transaction.commitAllowingStateLoss()
        } catch (throwable: Throwable) {
            
        }
    }

    /** Callers show every dialog of the app through this name. */
    fun showDialog(manager: FragmentManager) = show(manager)

    /**
     * Final and empty, so the base onCancel is never called; dismissal handling stays in
     * onDismiss.
     */
    final override fun onCancel(dialog: DialogInterface) {
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // setStyle must run before the dialog is created, which doing it in onCreate ensures.
        setStyle(0, R.style.App_BottomSheetDialog)
    }

    
    final override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        binding = createBinding(layoutInflater, viewGroup)
        app.util.BrowserHelpers.onBindingInflated(binding!!, this)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; reading binding afterwards throws.
        boundBinding = null
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        val listener = parentRef
        if (listener != null) {
            val host = listener
            host.setActiveDialog(null)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            var view: View? = null
            val dialog: Dialog? = getDialog()
            val delegate = (if (dialog is BottomSheetDialog) dialog else null)?.getDelegate()
            if (delegate != null) {
                view = delegate.findViewById<View>(R.id.design_bottom_sheet)
            }
            // Let the bottom sheet wrap its content.
            val layoutParams = view?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = -2
            }
            val rootView = getView()
            if (rootView != null) {
                // Posted so it runs after layout, when measuredHeight is known; a peek height
                // equal to it shows the whole content when the sheet opens.
                rootView.post { (((rootView.parent as View).layoutParams as CoordinatorLayout.LayoutParams).behavior as? BottomSheetBehavior<*>)?.setPeekHeight(rootView.measuredHeight) }
            }
        } catch (throwable: Throwable) {
        }
    }

    final override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs only once onCreateView has set the binding.
        createViewModel()
        initViews()
        bindData()
    }
}
