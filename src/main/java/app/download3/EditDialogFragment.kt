/*
 * A bottom-sheet dialog for editing one line of text. The caller sets the starting text and a
 * confirm callback with setEditContent before the views exist. createBinding inflates the layout
 * and checks for every required view. bindData then wires the click, key and text-change
 * listeners, each given this fragment. initViews fills the field and opens the keyboard, and
 * onStart gives the sheet container its background and sets its behaviour state.
 */
package app.download3

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.bridge.ViewExtensions
import app.core.ShowKeyboardJob
import androidx.lifecycle.ViewModelProvider
import app.coroutines.CoroutineScopes
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.EditDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.x.secret.browser.R
import kotlinx.coroutines.launch

class EditDialogFragment : BaseDialogFragment<EditDialogBinding, ViewModelHolder>() {

    /**
     * initViews reads this text. An empty string leaves the confirm button disabled and skips the
     * select-all step.
     */
    var editText: String = ""
    /**
     * Stored by setEditContent for the listeners that receive this fragment.
     */
    var onConfirm: ((String) -> Unit)? = null

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    /**
     * Views are looked up one after another, and missingId is moved to each id before its lookup.
     * The first null therefore leaves missingId on the view that was absent. The sixth view, a
     * TextView, is only checked for presence and is not kept. The root layout is passed to the
     * binding constructor twice.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): EditDialogBinding {
        val view = inflater.inflate(R.layout.edit_dialog, null, false)
        // Id of the first required view that could not be found
        var missingId = 2131362318
        val btnCancel = ViewFinder.findView(2131362318, view) as Button?
        if (btnCancel != null) {
            missingId = 2131362322
            val btnConfirm = ViewFinder.findView(2131362322, view) as Button?
            if (btnConfirm != null) {
                missingId = 2131362640
                val etEdit = ViewFinder.findView(2131362640, view) as EditText?
                if (etEdit != null) {
                    // The inflated root is cast to RelativeLayout; any other root type throws
                    // ClassCastException here.
                    val root = view as RelativeLayout
                    missingId = 2131362970
                    val ivClear = ViewFinder.findView(2131362970, view) as AppCompatImageView?
                    if (ivClear != null) {
                        missingId = 2131363128
                        val clearContainer = ViewFinder.findView(2131363128, view) as LinearLayoutCompat?
                        if (clearContainer != null) {
                            missingId = 2131363889
                            if ((ViewFinder.findView(2131363889, view) as TextView?) != null) {
                                return EditDialogBinding(root, btnCancel, btnConfirm, etEdit, root, ivClear, clearContainer)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name of that id
        // rather than the raw number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
        // Four views share EditClickListener and differ only by the integer passed with this
        // fragment.
        ViewExtensions.setClickListener(binding!!.btnConfirm, EditClickListener(this, 0))
        ViewExtensions.setClickListener(binding!!.btnCancel, EditClickListener(this, 1))
        binding!!.clearContainer.setOnClickListener(CloseClickListener(0))
        ViewExtensions.setClickListener(binding!!.flBg, EditClickListener(this, 2))
        binding!!.etEdit.addTextChangedListener(app.ui.FieldTextWatcher(this, 3))
        ViewExtensions.setClickListener(binding!!.ivClear, EditClickListener(this, 3))
        // getDialog can be null before the dialog exists, and the key listener is then not set.
        getDialog()?.setOnKeyListener(DialogKeyListener(this))
    }

    override fun initViews() {
        // Example: editText "" gives isNotEmpty false, so confirm starts disabled and neither
        // selectAll nor LoadCoroutine runs.
        val isNotEmpty = !TextUtils.isEmpty(editText)
        binding!!.btnConfirm.isEnabled = isNotEmpty
        binding!!.etEdit.setText(editText)
        if (isNotEmpty) {
            // With the whole starting text selected, typing replaces it instead of appending.
            binding!!.etEdit.selectAll()
            CoroutineScopes.create().launch { LoadCoroutine(this@EditDialogFragment).run() }
        }
        val context = binding!!.etEdit.context
        val editText = binding!!.etEdit
        // Focus is requested before the keyboard job starts so that the job works on the focused
        // field.
        editText.requestFocus()
        CoroutineScopes.create().launch(block = ShowKeyboardJob(context, editText, null))
    }

    /**
     * Must be called before initViews runs, because the text is copied into the field only there.
     */
    fun setEditContent(editStr: String, onConfirm: (String)->Unit) {
        editText = editStr
        this.onConfirm = onConfirm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The dialog's content view sits inside the sheet container. Its parent is styled only
        // when that parent is a View.
        val view = view?.parent
        val view2 = if (view is View) view else null
        view2?.setBackgroundResource(R.drawable.dialog_shape_white)
        BottomSheetBehavior.from(view2!!).setState(3)
    }
}
