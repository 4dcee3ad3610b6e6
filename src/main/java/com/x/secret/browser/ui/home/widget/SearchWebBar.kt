/*
 * Find-in-page bar that inflates a layout with a query field, previous and next buttons, a match
 * counter and a close button, binds them, and wires listeners in init. The two WebFindListener
 * instances differ only in their last argument: 0 for ivLast and 1 for ivNext. setPageIndicator
 * writes the counter text. action holds an optional WebViewCallback that starts null, and this
 * class never sets it.
 */
package com.x.secret.browser.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.FieldTextWatcher
import app.bridge.onClick
import app.download3.CloseClickListener
import com.x.secret.browser.ui.widget.VectorImageView
import databinding.SearchWebBarBinding
import app.snapshot.DispatchLambda
import app.webview.WebViewCallback
import app.home.search.WebFindListener
import app.download.ViewFinder

class SearchWebBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs, 0) {
    lateinit var binding: SearchWebBarBinding
    var action: WebViewCallback? = null

    init {
        val view = LayoutInflater.from(context).inflate(2131558932, this, false)
        addView(view)
        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val etSearch = ViewFinder.findChildViewById(2131362623, view) as EditText?
            ?: missingView(2131362623)
        // The RelativeLayout root is passed to the binding twice, as its root and as one of its
        // named views.
        val root = view as RelativeLayout
        val ivClose = ViewFinder.findChildViewById(2131362972, view) as VectorImageView?
            ?: missingView(2131362972)
        val ivLast = ViewFinder.findChildViewById(2131363017, view) as VectorImageView?
            ?: missingView(2131363017)
        val ivNext = ViewFinder.findChildViewById(2131363034, view) as VectorImageView?
            ?: missingView(2131363034)
        val tvCount = ViewFinder.findChildViewById(2131363980, view) as TextView?
            ?: missingView(2131363980)
        // line is looked up as a plain View, with no subtype cast; only its presence is checked.
        val line = ViewFinder.findChildViewById<android.view.View>(2131364134, view)
            ?: missingView(2131364134)
        binding = SearchWebBarBinding(root, etSearch, root, ivClose, ivLast, ivNext, tvCount, line)
        binding.rlBg.setOnClickListener(CloseClickListener(4))
        binding.ivClose.onClick(DispatchLambda(this, 18))
        binding.ivLast.onClick(WebFindListener(context, this, 0))
        binding.ivNext.onClick(WebFindListener(context, this, 1))
        binding.etSearch.addTextChangedListener(FieldTextWatcher(this, 8))
    }

    /**
     * Writes "page/total", for example page 3 and totalPages 12 give "3/12". There is no range
     * check, so 0/0 is shown as is.
     */
    fun setPageIndicator(page: Int, totalPages: Int) {
        val s = "$page/$totalPages"
        binding.tvCount.text = s
    }
}
