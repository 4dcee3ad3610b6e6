package app.bookmark

import android.view.View
import app.ui.binding.FragmentBookmarkBinding
import app.ui.binding.HistoryFragmentBinding
import com.x.secret.browser.ui.home.widget.SearchContentBar

/** The bookmark page's search bar. */
val FragmentBookmarkBinding.searchBar: SearchContentBar
    get() = searchbar

/** The bookmark page's empty state (its header block, shown when a folder has no rows). */
val FragmentBookmarkBinding.emptyView: View
    get() = llHeader

/** The bookmark page's "no result" block of a search. */
val FragmentBookmarkBinding.noResultView: View
    get() = llTitle

/** The history page's empty state. */
val HistoryFragmentBinding.emptyView: View
    get() = contentLayout

/** The history page's "no result" text of a search. */
val HistoryFragmentBinding.noResultView: View
    get() = titleView

/** The divider above a history day header (hidden on the first). */
val app.ui.binding.LinearItemBinding.vLine: View
    get() = contentView

/** The bookmark form's "add to navigation" check box (its selected state is the choice). */
val app.ui.binding.ActivityBookmarkCreateBinding.toggleView: View
    get() = checkBox

/** The bookmark form's name field. */
val app.ui.binding.ActivityBookmarkCreateBinding.nameInput: android.widget.EditText
    get() = edtName

/** The bookmark form's url field. */
val app.ui.binding.ActivityBookmarkCreateBinding.urlInput: android.widget.EditText
    get() = edtUrl

/** A folder picker row's folder icon. */
val app.ui.binding.ListBinding.ivStart: androidx.appcompat.widget.AppCompatImageView
    get() = headerView as androidx.appcompat.widget.AppCompatImageView
