/*
 * Search-entry bar that inflates a layout with an edit field, delete and action buttons and an
 * engine selector, binds them, and wires listeners in init, finishing with setAction(0).
 * actionType, exposed through action, records the action button's mode. setAction stores it and
 * refreshes the button label and the delete icon's visibility from the current text. focusSearch,
 * and activate, which only forwards to it, moves focus into the field and requests the soft
 * keyboard from a coroutine on the app scope. hideKeyboard closes the keyboard only when the host
 * context is an Activity and the keyboard is visible. onTextChange, onSearch and onCancel are
 * nullable callbacks that start null.
 */
package com.x.secret.browser.ui.home.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.FieldTextWatcher
import app.bridge.onClick
import app.download3.CloseClickListener
import com.x.secret.browser.ui.widget.VectorImageView
import app.coroutines.CoroutineScopes
import databinding.SearchInputBarBinding
import app.snapshot.DispatchLambda
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.coroutines.launch
import app.home.search.EditorActionListener
import app.home.search.SearchBarClickListener
import app.download.ViewFinder

class SearchInputBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs, 0) {
    /**
     * Only setAction writes this; init sets it to 0 again.
     */
    private var actionType = 0

    /** What the action button does now: 0 cancel, 1 and 2 search. */
    val action: Int
        get() = actionType
    lateinit var binding: SearchInputBarBinding
    var onTextChange: ((String) -> Unit)? = null
    var onSearch: ((String) -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    fun hideKeyboard() {
        // The context is checked as is, so a context whose class is not Activity, such as a
        // wrapper around one, makes this a no-op.
        val activity = context as? Activity
        if (activity != null) {
            val window = activity.window
            // Skips the hide request when no keyboard is showing.
            if (window != null && KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(window)
            }
        }
    }

    init {
        val view = LayoutInflater.from(context).inflate(2131558923, this, false)
        addView(view)
        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val etSearch = ViewFinder.findChildViewById(2131362641, view) as EditText?
            ?: missingView(2131362641)
        val ivDelete = ViewFinder.findChildViewById(2131362978, view) as VectorImageView?
            ?: missingView(2131362978)
        val ivSecretMode = ViewFinder.findChildViewById(2131363036, view) as VectorImageView?
            ?: missingView(2131363036)
        val ivVoice = ViewFinder.findChildViewById(2131363054, view) as AppCompatImageView?
            ?: missingView(2131363054)
        val iconEngine = ViewFinder.findChildViewById(2131363055, view) as AppCompatImageView?
            ?: missingView(2131363055)
        val root = view as LinearLayoutCompat
        val llSearchEngine = ViewFinder.findChildViewById(2131363196, view) as LinearLayoutCompat?
            ?: missingView(2131363196)
        val tvAction = ViewFinder.findChildViewById(2131363850, view) as TextView?
            ?: missingView(2131363850)
        binding = SearchInputBarBinding(
            root, etSearch, ivDelete, ivSecretMode, ivVoice, iconEngine, root, llSearchEngine, tvAction
        )
        binding.llSearchEngine.onClick(SearchBarClickListener(context, this))
        binding.llBg.setOnClickListener(CloseClickListener(3))
        binding.etSearch.addTextChangedListener(FieldTextWatcher(this, 7))
        binding.etSearch.setOnEditorActionListener(EditorActionListener(this))
        binding.ivDelete.onClick(DispatchLambda(this, 17))
        binding.tvAction.onClick(SearchBarClickListener(this, context))
        // Runs last because setAction reads binding.etSearch and binding.tvAction. With the field
        // empty at start, the delete icon ends up GONE and the label is set for type 0.
        setAction(0)
    }

    fun setAction(type: Int) {
        actionType = type
        // The delete icon follows the text at the moment setAction runs, for example "abc" gives
        // VISIBLE and "" gives GONE. It is not refreshed between calls.
        val actionText: CharSequence = binding.etSearch.text
        if (actionText.isEmpty()) {
            binding.ivDelete.visibility = GONE
        } else {
            binding.ivDelete.visibility = VISIBLE
        }

        // A type outside 0 to 2 is still stored in actionType, but the label is left unchanged.
        when (type) {
            0 -> binding.tvAction.setText(2131821201)
            1 -> binding.tvAction.setText(2131821202)
            2 -> binding.tvAction.setText(2131821203)
        }
    }

    fun focusSearch() {
        val viewContext: Context = context
        val view: View = binding.etSearch
        // Focus is requested synchronously, and the keyboard request is launched afterwards as a
        // coroutine on the app scope.
        view.requestFocus()
        // Show the soft keyboard for the search field
        CoroutineScopes.appScope().launch {
            // If the service is missing or of another type, the safe cast gives null and no
            // keyboard is requested.
            val imm = viewContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** The search page was shown: the field takes focus and the keyboard comes up. */
    fun activate() {
        focusSearch()
    }

    fun setSelectWord(word: String) {
        // setText also fires the text watcher added in init. selectAll then selects the whole
        // word, so the next keystroke replaces it.
        binding.etSearch.setText(word)
        binding.etSearch.selectAll()
    }
}
