/*
 * Inflates a hint overlay into this frame and binds its children by id into a StoryHintBinding.
 * Lookups run in a fixed order and throw with the resource name of the first missing id, so the
 * layout must contain all of them. The hint area gets an empty click listener, and the got-it text
 * calls gone() on this view.
 */
package com.x.secret.browser.ui.story.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.bridge.gone
import app.bridge.setClickListener
import app.download.ViewFinder
import app.ui.binding.StoryHintBinding
import com.x.secret.browser.R

class StoryHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {
    lateinit var binding: StoryHintBinding

    init {
        // Inflated with attachToRoot false and then added by hand, so the inflated root becomes
        // this frame's child.
        LayoutInflater.from(context).inflate(R.layout.layout_story_hint, this, false).also {
            addView(it)
            // Look up every required child; the id of the first missing one is reported
            var missingId = 2131362778
            val bound = run {
                val hintContainer =
                    ViewFinder.findChildViewById(2131362778, it) as LinearLayoutCompat? ?: return@run null
                missingId = 2131362779
                val hintLine1 = ViewFinder.findChildViewById<android.view.View>(2131362779, it) ?: return@run null
                missingId = 2131362780
                val hintLine2 = ViewFinder.findChildViewById<android.view.View>(2131362780, it) ?: return@run null
                missingId = 2131362781
                val hintLine3 = ViewFinder.findChildViewById<android.view.View>(2131362781, it) ?: return@run null
                missingId = 2131362997
                // This lookup and the last one only check that the view exists; neither view goes
                // into the binding.
                ViewFinder.findChildViewById(2131362997, it) as AppCompatImageView? ?: return@run null
                missingId = 2131363620
                val rlHint = ViewFinder.findChildViewById(2131363620, it) as RelativeLayout? ?: return@run null
                missingId = 2131363925
                val tvGotIt = ViewFinder.findChildViewById(2131363925, it) as TextView? ?: return@run null
                missingId = 2131363929
                ViewFinder.findChildViewById(2131363929, it) as TextView? ?: return@run null
                // The root must be a FrameLayout, or the cast throws a ClassCastException.
                StoryHintBinding(it as FrameLayout, hintContainer, hintLine1, hintLine2, hintLine3, rlHint, tvGotIt)
            }
            binding = bound ?: throw NullPointerException(
                "Missing required view with ID: " + it.resources.getResourceName(missingId)
            )
            binding.rlHint.setClickListener {  }
            binding.tvGotIt.setClickListener {
                gone()
            }
        }
    }
}
