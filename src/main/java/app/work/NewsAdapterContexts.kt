package app.work

import android.content.Context
import app.news.list.NewsAdapter
import app.news.list.NewsListAdapter

/*
 * The context the news lists load their images with, under the names WorkerRunnable uses: the
 * context of the RecyclerView the adapter is attached to.
 */

/** The context of the list [NewsListAdapter] is attached to. */
fun NewsListAdapter.listContext(): Context = context

/** The context of the list [NewsAdapter] is attached to. */
fun NewsAdapter.adapterContext(): Context = context
