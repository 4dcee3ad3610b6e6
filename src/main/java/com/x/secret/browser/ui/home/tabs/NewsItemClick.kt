package com.x.secret.browser.ui.home.tabs

import app.bookmark.OnSearchItemClickListener
import app.core4.Countable
import app.news.list.NewsAdapter
import com.chad.library.adapter4.BaseQuickAdapter

/** Sets the home news list's item click to a listener written for lists of any item type. */
@Suppress("UNCHECKED_CAST")
fun NewsAdapter.setOnItemClickListener(listener: OnSearchItemClickListener) {
    setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<Countable> { adapter, view, position ->
        listener.onClick(adapter as BaseQuickAdapter<Any, *>, view, position)
    })
}
