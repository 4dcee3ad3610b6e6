/*
 * Inflates a search field with delete and cancel controls into this FrameLayout, binds them, and
 * attaches text, key, focus and click listeners in init. onSearchText and searchText are public
 * state for callers. Nothing in this class reads or writes either of them after construction.
 */
package com.x.secret.browser.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.ui.FieldTextWatcher
import app.ui.FieldFocusListener
import app.bridge.onClick
import app.ui.callbacks.ViewCallbackLambda
import com.x.secret.browser.ui.widget.VectorImageView
import databinding.SearchContentBarBinding
import app.snapshot.DispatchLambda
import app.home.search.BackKeyListener
import app.download.ViewFinder

class SearchContentBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs, 0) {
    /**
     * Declared lateinit but assigned in init, so it is always initialized once the constructor
     * returns.
     */
    lateinit var binding: SearchContentBarBinding

    var onSearchText: ((String) -> Unit)? = null

    /**
     * Starts empty, and this class never changes it.
     */
    var searchText: String = ""

    init {
        val view = LayoutInflater.from(context).inflate(2131558904, this, false)
        addView(view)
        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val etSearch = ViewFinder.findChildViewById(2131362641, view) as AppCompatEditText?
            ?: missingView(2131362641)
        val ivDelete = ViewFinder.findChildViewById(2131362978, view) as VectorImageView?
            ?: missingView(2131362978)
        val tvCancel = ViewFinder.findChildViewById(2131363872, view) as TextView?
            ?: missingView(2131363872)
        // The binding gets the inflated root, not this FrameLayout, as its root.
        binding = SearchContentBarBinding(view as FrameLayout, etSearch, ivDelete, tvCancel)
        // Every listener is attached only after binding is assigned, and each one is given this
        // bar or the context as an argument.
        binding.etSearch.addTextChangedListener(FieldTextWatcher(this, 6))
        binding.etSearch.setOnKeyListener(BackKeyListener(context, this))
        binding.etSearch.setOnFocusChangeListener(FieldFocusListener(this, 3))
        binding.ivDelete.onClick(DispatchLambda(this, 16))
        binding.tvCancel.onClick(ViewCallbackLambda(16, context, this))
    }
}
