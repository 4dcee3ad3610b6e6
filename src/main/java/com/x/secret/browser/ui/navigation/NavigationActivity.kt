/*
 * Hosts a navigation screen built from activity_navigation, with back and search icons, a title, a
 * tab strip and a ViewPager2. Each child is checked by a lookup done by hand. The overrides supply
 * the view model and binding to BaseActivity, and initData only matches the status bar icons to
 * the current dark-mode setting.
 */
package com.x.secret.browser.ui.navigation

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2
import app.lifecycle.BaseActivity
import app.store.ActionLambda2
import com.google.android.material.tabs.TabLayout
import com.x.secret.browser.R
import app.core.CreateBookmarkFolderViewModel
import app.ui.binding.ContentBinding
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import app.push2.PushNotifier2
import app.util.CursorUtil
import app.download.ViewFinder

class NavigationActivity : BaseActivity<ViewBinding, ViewModel>() {

    init {
        lazy(ActionLambda2(this, 21))
    }

    /**
     * ViewModelProvider scopes the instance to this activity, so the same view model is returned
     * across configuration changes.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)
    }

    override fun createBinding(): ViewBinding {
        // Inflated with no parent, so the root must be a ConstraintLayout for the cast in the
        // binding below to succeed.
        val view = layoutInflater.inflate(R.layout.activity_navigation, null, false)
        // id always holds the view being looked up. When a lookup returns null, the exception
        // below names that first missing view. Views are checked in the order back, search, tabs,
        // title, pager.
        var id = R.id.iv_back
        val ivBack = ViewFinder.findChildViewById<AppCompatImageView>(R.id.iv_back, view)
        if (ivBack != null) {
            id = R.id.iv_search
            val ivSearch = ViewFinder.findChildViewById<AppCompatImageView>(R.id.iv_search, view)
            if (ivSearch != null) {
                id = R.id.tab_layout
                val tabLayout = ViewFinder.findChildViewById<TabLayout>(R.id.tab_layout, view)
                if (tabLayout != null) {
                    id = R.id.tv_top_title
                    val tvTitle = ViewFinder.findChildViewById<AppCompatTextView>(R.id.tv_top_title, view)
                    if (tvTitle != null) {
                        id = R.id.view_pager
                        val viewPager = ViewFinder.findChildViewById<ViewPager2>(R.id.view_pager, view)
                        if (viewPager != null) {
                            return ContentBinding(
                                view as ConstraintLayout, ivBack, ivSearch, tabLayout, tvTitle, viewPager, 0
                            )
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric id into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
    }

    /**
     * setLightStatusBar receives true exactly when isDarkMode returns false, so dark icons show on
     * a light theme.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Set status bar based on dark mode
        CursorUtil.setLightStatusBar(window, !PushNotifier2.isDarkMode())
    }
}
