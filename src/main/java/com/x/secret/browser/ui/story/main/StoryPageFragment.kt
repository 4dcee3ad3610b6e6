/*
 * Renders one page of a chapter from pageData, which must be assigned before initData. It sets the
 * chapter title, a page counter and the page layout. The centre, left and right tap zones go to
 * DispatchLambda and to StoryPageNavListener with argument 0 or 1.
 */
package com.x.secret.browser.ui.story.main

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import app.lifecycle.ViewModelHolder
import com.x.secret.browser.ui.base.BaseFragment
import androidx.lifecycle.ViewModelProvider
import databinding.AppStoryPageBinding
import app.snapshot.DispatchLambda
import app.model.PageLayout
import app.story2.StoryPageNavListener
import app.bridge.onSingleClick

class StoryPageFragment : BaseFragment<AppStoryPageBinding, ViewModelHolder>() {
    override fun createViewModel(): ViewModelHolder =
        ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater): AppStoryPageBinding {
        return AppStoryPageBinding.inflate(layoutInflater)
    }

    override fun initData() {

        // A null pageData leaves every view unchanged. pageNumber counts from zero, so page 0 of a
        // 12-page chapter shows "1/12".
        pageData?.run {
            // 设置标题
            this@StoryPageFragment.binding.tvTitle.text = chapterName
            // INVISIBLE keeps the title's space, so the page body stays in the same place on the
            // first page and on later pages.
            if (firstPage) this@StoryPageFragment.binding.tvTitle.visibility = View.INVISIBLE
            else this@StoryPageFragment.binding.tvTitle.visibility = View.VISIBLE

            // 设置页码
            this@StoryPageFragment.binding.tvPage.text =
                SpannableString("%d/%d".format(pageNumber + 1, chapterPageCount))

            // 设置排版
            layout?.let {
                // A null layout leaves the page view with whatever it showed before.
                this@StoryPageFragment.binding.pageView.setPageLayout(it)
            }
        }
    }

    override fun onViewReady() {
    }

    override fun initViews(view: View) {
        binding.vClick.onSingleClick(DispatchLambda(this, 22))

        binding.vLeft.setOnClickListener(StoryPageNavListener(this, 0))

        binding.vRight.setOnClickListener(StoryPageNavListener(this, 1))
    }

    var pageData: PageLayout? = null

    companion object {
        const val initialIndex = 0
    }
}
