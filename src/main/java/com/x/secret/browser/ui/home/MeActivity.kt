/*
 * Shows the Me screen: a title bar above a container that hosts MeTabFragment. createBinding looks
 * up four views in order and builds MeBinding. If any lookup fails, it throws an error naming the
 * first missing view. initData then styles the status bar and pads the root below it. It also sets
 * the title, adds the fragment only on a fresh start, and wires the back icon.
 */
package com.x.secret.browser.ui.home

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel

import com.x.secret.browser.ui.home.tabs.MeTabFragment

import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder

import app.ui.binding.MeBinding

import androidx.lifecycle.ViewModelProvider

import androidx.viewbinding.ViewBinding

import app.bridge.ViewExtensions

import app.push2.PushNotifier2

import app.snapshot.DispatchLambda

import app.util.CursorUtil

import app.download.ViewFinder

@StabilityInferred(parameters = 0)
class MeActivity : BaseActivity<ViewBinding, ViewModel>() {

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558442, null, false)
        // id always holds the view currently being looked up. When a lookup returns null, the
        // nested checks are skipped and the exception below reports that id.
        var id = 2131362477
        if (ViewFinder.findChildView(2131362477, view) as ConstraintLayout? != null) {
            id = 2131362757
            val container = ViewFinder.findChildView(2131362757, view) as FrameLayout?
            if (container != null) {
                id = 2131363076
                val ivTitleBack = ViewFinder.findChildView(2131363076, view) as AppCompatImageView?
                if (ivTitleBack != null) {
                    // The root must be a RelativeLayout. It is passed to MeBinding twice, as the
                    // root and as rootLayout, which initData pads.
                    val rootLayout = view as RelativeLayout
                    id = 2131364066
                    val tvTitle = ViewFinder.findChildView(2131364066, view) as AppCompatTextView?
                    if (tvTitle != null) {
                        return MeBinding(rootLayout, container, ivTitleBack, rootLayout, tvTitle)
                    }
                }
            }
        }
        // Reached whenever any of the four lookups returned null.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }

    override fun initViews() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        CursorUtil.setStatusBarColor(this, getColor(2131099767))
        
        val typedBinding = binding as MeBinding
        
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        // Top padding equal to the status bar height keeps the content below the status bar.
        typedBinding.rootLayout.setPadding(0, statusBarHeight, 0, 0)
        (binding as MeBinding).tvTitle.setText(2131821314)
        
        val isLightMode = !PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isLightMode)

        // On recreation the FragmentManager restores the existing fragment, so adding it only when
        // there is no saved state avoids a second instance.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            replace(2131362757, MeTabFragment())
            commit()
        }
        
        ViewExtensions.setClickListener((binding as MeBinding).ivTitleBack, DispatchLambda(this, 13))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
