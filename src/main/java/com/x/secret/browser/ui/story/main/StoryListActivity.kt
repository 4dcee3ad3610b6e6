/*
 * Hosts the story tab under a custom title bar. On first creation it adds a single
 * StoryTabFragment. initData reports a page view, colours the status bar and pads the title bar by
 * the status bar height so the title sits below it.
 */
package com.x.secret.browser.ui.story.main

import android.os.Bundle
import androidx.fragment.app.commit
import app.analytics.AnalyticsReporter
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.StoryTabFragment
import androidx.lifecycle.ViewModelProvider
import databinding.AppStoryListActivityBinding
import app.push2.PushNotifier2
import systembar.darkenNavBar
import systembar.setStatusBarColor
import systembar.statusHeightCompat
import app.bridge.onSingleClick

class StoryListActivity : BaseActivity<AppStoryListActivityBinding, ViewModelHolder>() {
    companion object {}

    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(): AppStoryListActivityBinding {
        return AppStoryListActivityBinding.inflate(layoutInflater)
    }

    override fun initViews() {}

    override fun initData(savedInstanceState: Bundle?) {
        AnalyticsReporter.reportEvent("XB_Libri_page_view")
        // 设置状态栏颜色
        setStatusBarColor(getColor(R.color.global_tab_ui))
        // 调整顶部 toolbar
        binding.titleBar.setPadding(0, statusHeightCompat(), 0, 0)
        binding.tvTitle.setText(R.string.title_fragment_story)
        // Navigation bar icons are darkened only when the app is not in dark mode.
        window.darkenNavBar(!PushNotifier2.isDarkMode())

        // After recreation the fragment manager restores the existing tab, so adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.fragment_container, StoryTabFragment())
            }
        }

        binding.ivTitleBack.onSingleClick {
            finish()
        }
    }
}
