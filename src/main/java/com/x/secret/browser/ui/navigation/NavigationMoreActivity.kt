/*
 * Shows a list screen from activity_navigation_more, made of a title bar, a RecyclerView and a
 * ViewStub, and tracks whether Wi-Fi is connected. initViews records the connection state once.
 * onResumeExtra only ever moves the flag from false to true, so the flag never goes back to false
 * here.
 */
package com.x.secret.browser.ui.navigation

import android.os.Bundle
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.BaseActivity
import com.x.secret.browser.R
import com.x.secret.browser.ui.widget.CommonTitleBar
import app.core.CreateBookmarkFolderViewModel
import app.ui.binding.ListBinding
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import app.push.WifiStateChecker
import app.download.ViewFinder

class NavigationMoreActivity : BaseActivity<ViewBinding, ViewModel>() {

    var wifiConnected = false

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)
    }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_navigation_more, null, false)
        // id follows each lookup so the exception names the first missing view. Views are checked
        // as recycler, title bar, view stub, and the root must be a ConstraintLayout.
        var id = R.id.recycler_view
        val recyclerView = ViewFinder.findChildViewById<RecyclerView>(R.id.recycler_view, view)
        if (recyclerView != null) {
            id = R.id.title_bar
            val titleBar = ViewFinder.findChildViewById<CommonTitleBar>(R.id.title_bar, view)
            if (titleBar != null) {
                id = R.id.view_stub
                val viewStub = ViewFinder.findChildViewById<ViewStub>(R.id.view_stub, view)
                if (viewStub != null) {
                    return ListBinding(view as ConstraintLayout, recyclerView, titleBar, viewStub, 0)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        wifiConnected = WifiStateChecker.isConnected(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onResumeExtra() {
        // Changes the flag only on a false-to-true transition, e.g. Wi-Fi absent when the views
        // were set up and present on a later resume.
        if (!wifiConnected && WifiStateChecker.isConnected(this)) {
            wifiConnected = true
        }
    }
}
