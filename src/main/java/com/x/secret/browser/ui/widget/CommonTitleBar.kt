package com.x.secret.browser.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.download.ViewFinder
import app.ui.binding.ConstraintTextBinding
import app.ui.click.SwitchClickListener
import com.x.secret.browser.R

class CommonTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {
    val titleBinding: ConstraintTextBinding

    fun setTitle(title: String) {
        this.titleBinding.textView.text = title
    }

    fun setTitle(@StringRes titleResId: Int) {
        this.titleBinding.textView.setText(titleResId)
    }

    init {
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // this bar's child.
        val view = LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, false)
        addView(view)
        // Each required child is looked up in the inflated view; if one is absent, construction
        // fails with a NullPointerException naming the resource.
        val imageView = ViewFinder.findChildViewById(R.id.backImageBtn, view) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.backImageBtn)
            )
        val textView = ViewFinder.findChildViewById(R.id.titleTextView, view) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.titleTextView)
            )
        this.titleBinding =
            ConstraintTextBinding(view as ConstraintLayout, imageView, textView)
        // The back image only gets a click listener when the context is an Activity; any other
        // context leaves it without one.
        if (context is Activity) {
            imageView.setOnClickListener(SwitchClickListener(context, 9))
        }
        context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar).apply {
            // Attribute index 2 holds the title; getString returns null when the attribute is
            // absent, which leaves the text empty.
            textView.text = getString(2)
            // Index 0 is an optional background drawable; when it is absent, the elvis branch
            // falls back to the title_bar_bg color.
            getDrawable(0)?.takeIf { true }
                ?.let(this@CommonTitleBar::setBackground) ?: let {
                setBackgroundResource(R.color.title_bar_bg)
            }
            // Index 1 is a flag that turns on a 4 dp elevation; otherwise the elevation is 0.
            if (getBoolean(1, false)) {
                elevation = ViewFinder.dpToPx(4).toFloat()
            } else {
                ViewFinder.dpToPx(0).toFloat().let { elevation = it }
            }
            // The TypedArray is recycled after the last read and must not be used afterwards.
            recycle()
        }
    }
}
