package app.ui.binding

import android.view.View

/*
 * The reader's views under the names its event handler uses.
 */

/** The panel shown without a connection. */
val StoryBinding.noNetworkLayout: View get() = llNoNetwork

/** The cover shown over the pages while there is no connection or the load failed. */
val StoryBinding.errorLayout: View get() = hintView

/** The load-failed panel with its retry. */
val StoryBinding.loadFailedLayout: View get() = layoutReload.root

/** The loading indicator. */
val StoryBinding.loadingView: View get() = progress

/** The chapter list. */
val StoryBinding.chapterRecyclerView: androidx.recyclerview.widget.RecyclerView get() = chapterRecycler
