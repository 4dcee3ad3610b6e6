package app.listener

import android.view.View
import app.background.TabManager
import app.core4.HistoryBean
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.ui.bookmark.HistoryFragment

/**
 * Row click of a list; kind tells what target is. 0: the history page (HistoryFragment): the
 * picked page opens in a new web tab and the bookmark screen closes.
 */
class CompleteListener(val target: Any?, val kind: Int) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val fragment = target as HistoryFragment
        val bean = adapter.getItem(position) as? HistoryBean ?: return
        // The page address is the url column (HistoryBean.fileName); HistoryBean.url holds the title.
        val url = bean.fileName
        if (url.isNullOrBlank()) return
        TabManager.addWebTab(TabManager.currentIndex, url)
        fragment.activity?.finish()
    }
}
