/*
 * Lists the stories of one category in a vertical list. initData reads the category id and name
 * from the intent and closes the screen when there is no id. It then sets up the title, the back
 * button and the list, and observes the view model's messages. A result that holds a
 * StoryCategoryWrapper replaces the adapter's items. initViews asks the view model for the
 * category using whatever categoryId holds at the moment it is called.
 */
package com.x.secret.browser.ui.story

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsReporter
import androidx.viewbinding.ViewBinding
import app.bridge.setOnClick
import app.lifecycle.BaseActivity
import androidx.lifecycle.ViewModelProvider
import app.push2.PushNotifier2
import app.story.ActivityValueCallback
import app.story.OnBookClickListener
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.start
import app.story.StoryDetailAdapter
import app.story.StorySyncViewModel
import app.ui.binding.ActivityStoryByCategoryBinding
import app.util.CursorUtil
import com.x.secret.browser.R

@StabilityInferred(parameters = 0)
class StoryByCategoryActivity : BaseActivity<ViewBinding, ViewModel>() {

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(StorySyncViewModel::class.java)
    }

    override fun createBinding(): ViewBinding {
        return ActivityStoryByCategoryBinding.inflate(layoutInflater)
    }

    var pageNumber = 1
    /**
     * Passed with categoryId to loadCategory in initViews.
     */
    var pageSize = 1

    /**
     * Empty until initData reads KEY_CATEGORY_ID; if it is still empty at that point, the activity
     * finishes.
     */
    var categoryId = ""
    var categoryName = ""

    /** Opens a tapped book of the list in the reader (DetailHolder calls it). */
    var mOnItemClickListener: OnBookClickListener? =
        OnBookClickListener { book, _ -> StoryActivity.start(this, book) }

    override fun initViews() {
        (viewModel as StorySyncViewModel).loadCategory(categoryId, pageSize, ActivityValueCallback(this, 1))
    }

    override fun initData(savedInstanceState: Bundle?) {
        AnalyticsReporter.trackEvent("XB_Libri_view_sort")

        val isDark = PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isDark.not())
        CursorUtil.setStatusBarColor(this, getColor(R.color.setting_bg))
        (binding!! as ActivityStoryByCategoryBinding).root.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)

        // A missing extra falls back to an empty string rather than null.
        intent?.let {
            categoryId = it.getStringExtra("KEY_CATEGORY_ID") ?: ""
            categoryName = it.getStringExtra("KEY_CATEGORY_NAME") ?: ""
        }

        // Returning right after finish stops the title, the list and the observer from being set
        // up on a closing screen.
        if (categoryId.isEmpty()) {
            finish()
            return
        }

        (binding!! as ActivityStoryByCategoryBinding).tvTitle.text = categoryName
        (binding!! as ActivityStoryByCategoryBinding).ivBack.setOnClick {
            finish()
        }

        (binding!! as ActivityStoryByCategoryBinding).rvList.run {
            layoutManager = LinearLayoutManager(context)
            adapter = StoryDetailAdapter(this@StoryByCategoryActivity)
        }
        (viewModel as StorySyncViewModel).messages.observe(this) {
            // Failed results are dropped, and the safe cast below also drops any successful result
            // that is not a category wrapper.
            val value = it.getOrNull() ?: return@observe
            val categoryResp = value as? StoryCategoryWrapper ?: return@observe
            // When stories is null the adapter gets an empty list, which clears the rows it showed
            // before.
            val list = categoryResp.stories ?: emptyList()
            ((binding!! as ActivityStoryByCategoryBinding).rvList.adapter as StoryDetailAdapter).updateData(list.toMutableList())

        }
    }

    companion object
}
