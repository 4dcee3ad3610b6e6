/*
 * Builds a home-screen search bar by inflating a layout into this FrameLayout, looking up each
 * required child and wrapping them in a SearchBarBinding. Click handlers for the engine selector,
 * the background and the scan icon are wired once, in init. applyTheme reads the current search
 * engine and the global TabManager.secretMode flag and restyles the bar to match. Nothing in the
 * class calls applyTheme itself, so it must be called again whenever the engine or the mode
 * changes.
 */
package com.x.secret.browser.ui.home.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.background.TabManager
import app.bridge.onClick
import app.ui.callbacks.ViewCallbackLambda
import com.bumptech.glide.Glide
import com.x.secret.browser.ui.widget.VectorImageView
import app.core.SearchEngines
import databinding.SearchBarBinding
import app.snapshot.DispatchLambda
import app.tabs.ActionSwitchFunction
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleTransformation
import app.download.ViewFinder

class SearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs, 0) {
    /**
     * Assigned unconditionally in init, so it is set before any method or click handler can read
     * it.
     */
    var binding: SearchBarBinding

    init {
        // Inflated with attachToRoot false and then added through addView, so the inflated root,
        // not this FrameLayout, is what gets cast and handed to the binding.
        val view = LayoutInflater.from(context).inflate(2131558922, this, false)
        addView(view)
        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup returns the typed child or throws through missingView with the resource
        // name, so a layout lacking any of these views fails at construction rather than later on
        // a null.
        val ivSecretMode = ViewFinder.findChildViewById(2131363036, view) as VectorImageView?
            ?: missingView(2131363036)
        val ivVoice = ViewFinder.findChildViewById(2131363054, view) as AppCompatImageView?
            ?: missingView(2131363054)
        val iconEngine = ViewFinder.findChildViewById(2131363055, view) as AppCompatImageView?
            ?: missingView(2131363055)
        // The same root layout fills two slots of the binding: its root and one of its named
        // views.
        val root = view as LinearLayoutCompat
        val llSearchEngine = ViewFinder.findChildViewById(2131363196, view) as LinearLayoutCompat?
            ?: missingView(2131363196)
        val scan = ViewFinder.findChildViewById(2131363672, view) as VectorImageView?
            ?: missingView(2131363672)
        val tvAddress = ViewFinder.findChildViewById(2131364023, view) as TextView?
            ?: missingView(2131364023)
        binding = SearchBarBinding(root, ivSecretMode, ivVoice, iconEngine, root, llSearchEngine, scan, tvAddress)
        llSearchEngine.onClick(ViewCallbackLambda(15, context, this))
        binding.llBg.onClick(ActionSwitchFunction.INSTANCE)
        binding.scan.onClick(DispatchLambda(context, 15))
    }

    fun applyTheme() {
        val engine = SearchEngines.getCurrentSearchEngine()
        // Glide.with(view) ties the load to that view's lifecycle, and the circle crop turns the
        // engine's icon resource into a round image.
        Glide.with(binding.iconEngine).load(engine.iconRes).transform(CircleTransformation()).into(binding.iconEngine)

        // In secret mode the secret icon is shown; otherwise it is GONE so it takes no layout
        // space. SRC_IN filters recolour the scan and voice icons while keeping their shapes.
        if (TabManager.secretMode) {
            binding.ivSecretMode.visibility = VISIBLE
            binding.tvAddress.setTextColor(context.getColor(2131100571))
            binding.scan.setColorFilter(
                context.getColor(2131099951), PorterDuff.Mode.SRC_IN
            )
            binding.ivVoice.setColorFilter(
                context.getColor(2131100613), PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.ivSecretMode.visibility = GONE
            binding.tvAddress.setTextColor(context.getColor(2131100570))
            binding.scan.setColorFilter(
                context.getColor(2131099944), PorterDuff.Mode.SRC_IN
            )
            binding.ivVoice.setColorFilter(
                context.getColor(2131099947), PorterDuff.Mode.SRC_IN
            )
        }
    }
}
