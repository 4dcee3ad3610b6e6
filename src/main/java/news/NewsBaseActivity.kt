/*
 * The news screen: a horizontal RecyclerView of category tabs above a ViewPager. The categories
 * load on the IO dispatcher, and each value that viewModel.categories emits is passed to a
 * NewsPagerAction of kind 0. The selected page survives recreation under the key "news_index".
 */
package news

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.browser.news.NewsPagerAction
import app.browser.news.NewsPagerAdapter
import app.browser.news.TabAdapter
import app.browser.news.lifecycleObserver
import app.lifecycle.BaseActivity
import app.news.LoadCategoriesCoroutine
import app.news.NewsViewModel
import app.ui.binding.NewsPagerBinding
import com.x.secret.browser.ui.news.NewsItemFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The news list: a tab strip of categories over a pager with one NewsItemFragment per category.
 * NewsPagerAction fills both when the categories arrive and follows the selected page.
 */
open class NewsBaseActivity : BaseActivity<NewsPagerBinding, NewsViewModel>() {
    val fragments = ArrayList<NewsItemFragment>()
    @JvmField
    var pagerAdapter: NewsPagerAdapter? = null
    @JvmField
    var tabAdapter: TabAdapter? = null
    /**
     * This is the page restored from saved state. It is 0 on a first start.
     */
    var currentIndex = 0

    override fun createBinding() = NewsPagerBinding.inflate(layoutInflater)

    override fun createViewModel() = ViewModelProvider(this).get(NewsViewModel::class.java)

    override fun initData(savedInstanceState: Bundle?) {
        // A null bundle (a first start) and a bundle without the key both give 0.
        currentIndex = savedInstanceState?.getInt("news_index", 0) ?: 0
    }

    override fun initViews() {
        // The tab strip is given a kind 3 NewsPagerAction, and the categories observer below makes
        // kind 0 ones, so one action class serves both roles.
        val tabs = TabAdapter(NewsPagerAction(this, 3))
        tabAdapter = tabs
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = tabs
        // Each emission builds a fresh kind 0 action and runs it with the new category list.
        viewModel.categories.observe(this) { NewsPagerAction(this, 0).invoke(it) }
        lifecycleScope.launch { lifecycleObserver(this@NewsBaseActivity) }
        // The observer above is registered before this load starts. The coroutine object is cast
        // to the launch block type and runs on the IO dispatcher with this activity and the view
        // model.
        lifecycleScope.launch(Dispatchers.IO,
            block = LoadCategoriesCoroutine(this, viewModel, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The pager's current item is saved, not currentIndex, so initData gets back the page that
        // was on screen at save time.
        outState.putInt("news_index", binding.viewPager.currentItem)
    }
}
