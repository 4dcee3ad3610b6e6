/*
 * Settings row that inflates layout_setting_item and requires six child views. It bundles them in
 * binding for callers and sets them up from the SettingItemView attributes: title, optional
 * content text, left icon and its tint, and whether the switch, indicator and bottom spacing are
 * shown. If any child view is missing, construction fails with a NullPointerException naming the
 * resource.
 */
package com.x.secret.browser.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.download.ViewFinder
import app.ui.binding.SettingItemBinding
import com.x.secret.browser.R

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {
    val binding: SettingItemBinding


    init {
        // Inflated without attaching, then added, so the layout root becomes this view's child.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, false)
        addView(view)
        val leftImageView = ViewFinder.findChildViewById(R.id.leftImageView, view) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.leftImageView)
            )
        val switch = ViewFinder.findChildViewById(R.id.switchCompat, view) as SwitchCompat?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.switchCompat)
            )
        val indicator = ViewFinder.findChildViewById(R.id.indicator, view) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.indicator)
            )
        val contentTextView = ViewFinder.findChildViewById(R.id.contentTextView, view) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.contentTextView)
            )
        val titleTextView = ViewFinder.findChildViewById(R.id.titleTextView, view) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.titleTextView)
            )
        val bottomSpacing = ViewFinder.findChildViewById<View>(R.id.bottomSpacing, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.bottomSpacing)
            )
        // The root is cast to LinearLayoutCompat, so a layout with a different root type throws
        // ClassCastException.
        this.binding = SettingItemBinding(
            view as LinearLayoutCompat,
            leftImageView,
            switch,
            indicator,
            contentTextView,
            titleTextView,
            bottomSpacing
        )
        context.obtainStyledAttributes(attrs, R.styleable.SettingItemView).apply {
            // Attribute index 6 is the title and index 0 the content text.
            titleTextView.text = getString(6)
            contentTextView.text = getString(0)
            // The content line is hidden when its attribute is absent or empty, so the row then
            // shows only the title.
            contentTextView.text.let { text ->
                if (text.isNullOrEmpty()) {
                    contentTextView.visibility = View.GONE
                } else {
                    contentTextView.visibility = View.VISIBLE
                }
            }
            // Index 1 is the icon resource, with 0 used when it is absent.
            leftImageView.setImageResource(getResourceId(1, 0))
            // Index 3 sets the switch's checked state and index 4 shows the switch; both default
            // to false.
            switch.isChecked = getBoolean(3, false)
            switch.visibility =
                if (getBoolean(4, false)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Index 7 controls the bottom spacing, which, unlike the other parts, is shown by
            // default.
            bottomSpacing.visibility = if (getBoolean(7, true)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Index 2 shows the indicator; it is hidden by default.
            indicator.visibility = if (getBoolean(2, false)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Index 5 is the tint; a value of 0 counts as no tint, so that color can never be
            // applied.
            getColor(5, 0).takeIf { it != 0 }?.let { leftImageView.setColorFilter(it) }
            // The TypedArray is released once all attributes have been read.
            recycle()
        }
    }
}
