/*
 * Base fragment that inflates its view binding once and reuses it when the fragment's view is
 * recreated. onCreateView builds the binding through createBinding only when none is stored;
 * otherwise it detaches the stored root from its old parent and returns it. onViewCreated then
 * runs the one-time setup on the first pass only: view model, BrowserHelpers hook, initViews and
 * initData. On every pass it runs onViewReady and registers the fragment on the view lifecycle,
 * which reports it to a FragmentHost activity as foreground on resume and clears it on pause.
 */
package com.x.secret.browser.ui.base

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.util.BrowserHelpers
import lifecycle.FragmentHost
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), LifecycleEventObserver {

    open fun getPageName(): String {
        return ""
    }

    /**
     * The tag is the creation time in milliseconds plus a suffix, so two fragments created in the
     * same millisecond get equal tags.
     */
    val uniqueTag = "${System.currentTimeMillis()}Fragment"
    /**
     * Cleared in the first onViewCreated, so the setup there runs once per fragment instance, not
     * once per view.
     */
    var firstLoad = true

    lateinit var viewModel: VM

    /** Kotlin callers read the view model through this call; Java sees the property's own getter. */
    @JvmName("viewModelOf")
    fun getViewModel(): VM = viewModel

    open fun getSnapshot(): Bitmap? {
        return null
    }

    abstract fun createViewModel(): VM

    /** Set by onCreateView and kept for the fragment's life; reading binding before that throws. */
    var boundBinding: VB? = null
    var binding: VB
        get() = boundBinding!!
        set(value) { boundBinding = value }

    open fun onPrepare() = Unit

    abstract fun initViews(root: View)

    abstract fun initData()

    abstract fun onViewReady()

    open fun onResumed() = Unit

    abstract fun createBinding(inflater: LayoutInflater): VB

    open fun interceptBackPressed() = false


    /**
     * Final, so subclasses react through onResumed; pause reports null so the host never keeps a
     * paused fragment as its foreground one.
     */
    final override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onResumed()
                (activity as? FragmentHost)?.onFragmentForeground(this)
            }

            Lifecycle.Event.ON_PAUSE -> {
                (activity as? FragmentHost)?.onFragmentForeground(null)
            }

            else -> {}
        }
    }


    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A fragment not attached to an activity returns no view.
        return if (!isAdded) {
            null
        } else {
            val currentBinding = boundBinding
            if (currentBinding != null) {
                // Reuse the existing view, detached from its previous parent.
                val rootView = currentBinding.root
                val parent = rootView?.parent
                // A view can have only one parent, and adding a root that is still attached to its
                // old container would throw IllegalStateException.
                if (parent is ViewGroup) {
                    parent.removeView(rootView)
                }
                rootView
            } else {
                binding = createBinding(inflater)
                binding?.root
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with addObserver in onViewCreated, so every new view lifecycle gets exactly one
        // registration.
        viewLifecycleOwner.lifecycle.removeObserver(this)
    }

    final override fun onDetach() {
        super.onDetach()
        this.needsRefresh = false
    }

    override fun onResume() {
        super.onResume()
        this.needsRefresh = false
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (firstLoad) {
            firstLoad = false
            // The view model is created here once, after the first view exists, and kept when the
            // view is later recreated.
            viewModel = createViewModel()
            BrowserHelpers.onBindingInflated(binding!!, this)
            this.initViews(view)
            this.initData()
        }
        onViewReady()
        // Registered last, so the foreground reports from onStateChanged only start once setup and
        // onViewReady have run.
        viewLifecycleOwner.lifecycle.addObserver(this)
    }

    var needsRefresh = false

    companion object {
        fun captureViewBitmap(view: View?): Bitmap? {
            // A missing view, or one not yet laid out with zero width or height, yields null
            // because there is nothing to draw.
            return if (view == null || view.width <= 0 || view.height <= 0) null
            else {
                view.buildDrawingCache()
                val bitmap = Bitmap.createBitmap(view.drawingCache)
                view.destroyDrawingCache()
                bitmap
            }
        }
    }

}
