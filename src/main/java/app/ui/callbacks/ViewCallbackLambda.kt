/*
 * Routes many unrelated UI and background callbacks through one function object, choosing the
 * behaviour by the integer callbackId given at construction. The receiver and payload fields are
 * untyped, and each branch casts them to the types it expects, so the id and the two objects must
 * be passed together in a matching combination. invoke is the single entry point: it handles the
 * upload result and the file-type choice itself, and passes the remaining ids to
 * onSearchEngineSelected, onViewClicked or the location-error branch. Branch 15 builds a nested
 * instance with id 14, so one click can later lead to an engine-selection callback.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads2.AdManager
import app.ads2.DelayedPreloadJob
import app.ads2.InsertAdBaseActivity
import app.analytics.AnalyticsReporter
import app.browser.news.FeedbackDialogFragment
import app.core.ApiResult
import app.core.AppUiUtilsKt
import app.core.KeyValueStore
import app.core.SearchEngine
import app.coroutines.CoroutineScopes
import app.core4.Countable
import app.core4.DownloadFile
import app.core4.DownloadTask
import app.core4.ReportData
import app.dialog.ConfirmDialog
import app.dialog.ListDialogFragment
import app.dialog.PlaylistSheetFragment
import app.dialog.TrackViewHolder
import fileopen.FileOpenHelper
import app.filetype.FileItem
import app.filetype.FileType
import app.garbage.ui.GarbageCleanupCoroutine
import app.home.search.readyCheckCoroutine
import app.home.search.readyCheckCoroutineTwo
import com.blankj.utilcode.util.KeyboardUtils
import app.location2.LocationError
import app.location2.LocationProvider
import app.player.FileGridAdapter
import app.player.FileGridHolder
import app.player.FileListHolder
import app.player.FileMediaAdapter
import app.player.FileMediaHolder
import app.player.RecentFileAdapter
import app.scan.WebViewOpenAction
import app.tabs.SearchTabAction
import app.tabs.ServiceRegistrationCoroutine
import app.ui.binding.ActivityGarbageBinding
import app.ui.binding.MeTabBinding
import androidx.core.os.bundleOf
import com.x.secret.browser.R
import app.model.CategoryCount
import app.model.BookInfo
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import com.x.secret.browser.ui.home.widget.SearchBar
import com.x.secret.browser.ui.home.widget.SearchContentBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import com.x.secret.browser.ui.scan.ScanResultActivity
import app.story.ActionViewHolder
import app.story.CategorySectionHolder
import app.story.CountAdapter
import app.story.CountViewHolder
import app.story.DetailHolder
import app.story.NovelHolder
import app.story.NovelListAdapter
import app.story.TypedItem
import app.story.RankAdapter
import app.story.RankViewHolder
import app.story.StoryAdapter
import com.x.secret.browser.ui.story.StoryByCategoryActivity
import app.story.StoryCardAdapter
import app.story.StoryDetailAdapter
import app.story.StoryViewHolder
import app.story.TagsHolder
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.start
import com.x.secret.browser.ui.story.start
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Stateless apart from its three constructor values; arity 1 matches Function1, so instances can
 * be stored wherever a single-argument callback is expected and later receive an ApiResult,
 * FileType, SearchEngine, View or LocationError depending on the id.
 */
class ViewCallbackLambda(
    val callbackId: Int,
    val receiver: Any?,
    val payload: Any?,
) : Lambda<Unit>(1), Function1<Any?, Unit>  {

    /**
     * Reached from invoke for ids 12, 14 and 17; every id except 12 and 14, including 17, falls
     * into the else branch, so a wrong id causes a ClassCastException on receiver rather than
     * being ignored.
     */
    fun onSearchEngineSelected(engine: SearchEngine) {
        when (callbackId) {
            // receiver is the engine list dialog and payload the Me tab; the icon and description
            // shown in the tab row are updated before the value is stored and the coroutine is
            // launched in the dialog's lifecycle scope.
            12 -> {
                val dialog = receiver as ListDialogFragment
                val desc = dialog.getString(engine.descRes)
                val profile = payload as MeTabFragment
                // binding!! throws if the tab's binding is null, for example once its view is
                // gone, so this path assumes the tab view is still alive.
                val binding = profile.binding!! as MeTabBinding
                binding.searchEngineRl.binding.icon.setImageResource(engine.iconRes)
                val binding2 = profile.binding!! as MeTabBinding
                binding2.searchEngineRl.binding.text.setText(desc)
                KeyValueStore.putValue(engine.key, "KEY_CURRENT_SEARCH_ENGINE")
                dialog.lifecycleScope.launch { ServiceRegistrationCoroutine().run() }
            }
            14 -> {
                // Here receiver and payload swap roles compared with id 12: the bar is the
                // receiver and the dialog the payload, matching the instance built by click branch
                // 15.
                val searchBar = receiver as SearchBar
                searchBar.binding.iconEngine.setImageResource(engine.iconRes)
                KeyValueStore.putValue(engine.key, "KEY_CURRENT_SEARCH_ENGINE")
                val dialog = payload as ListDialogFragment
                dialog.lifecycleScope.launch { readyCheckCoroutineTwo() }
            }
            else -> {
                val inputBar = receiver as SearchInputBar
                inputBar.binding.iconEngine.setImageResource(engine.iconRes)
                KeyValueStore.putValue(engine.key, "KEY_CURRENT_SEARCH_ENGINE")
                val dialog = payload as ListDialogFragment
                dialog.lifecycleScope.launch { readyCheckCoroutine() }
            }
        }
    }

    /**
     * Reached from invoke for the listed click ids; an id not covered here does nothing, because
     * this when has no else branch.
     */
    fun onViewClicked(view: View) {
        when (callbackId) {
            4 -> {
                val url = receiver as String
                // The preload is requested twice, once through a coroutine on the main scope and
                // once directly, and the activity finishes right away without waiting for either.
                val activity = payload as InsertAdBaseActivity
                CoroutineScopes.mainScope().launch { DelayedPreloadJob(url).run() }
                AdManager.tryPreloadInsert(url)
                activity.finish()
            }
            6 -> {
                val adapter = receiver as PlaylistSheetFragment
                val holder = payload as TrackViewHolder
                // absoluteAdapterPosition picks the tapped row; only DownloadFile and DownloadTask
                // items give a name, so any other item type, or a blank name, skips the sort
                // callback.
                val media = adapter.trackAdapter.getItem(holder.absoluteAdapterPosition) as Countable?
                val name = when (media) {
                    is DownloadFile -> media.fileName
                    is DownloadTask -> media.fileName
                    else -> null
                }
                if (name != null && name.isNotEmpty()) {
                    val cb3 = adapter.onSortChanged
                    if (cb3 != null) {
                        val selectedTab = adapter.selectedTab
                        cb3.invoke(selectedTab, name)
                    }
                }
                // Runs whether or not the callback fired, so the sheet closes on every tap.
                adapter.dismissAllowingStateLoss()
            }
            8 -> {
                val adapter = receiver as FileGridAdapter
                val holder = payload as FileGridHolder
                // layoutPosition indexes the adapter's items; a non-FileItem there throws on the
                // cast below, and no extra arguments are passed to openFile.
                val item = adapter.items[holder.layoutPosition]
                FileOpenHelper.openFile(adapter.context, item as FileItem, null)
            }
            9 -> {
                val adapter = receiver as FileMediaAdapter
                val holder = payload as FileMediaHolder
                val ctx = adapter.context
                val item = adapter.items[holder.layoutPosition]
                // The whole item list is copied into a new ArrayList and passed along with the
                // tapped item, so the opener receives every item as well as the starting one,
                // tagged as a category view.
                val list = ArrayList<FileItem>(adapter.items as Collection<FileItem>)
                val arg = bundleOf("KEY_TAG" to "TAG_CATEGORY")
                FileOpenHelper.openMedia(ctx, item as FileItem, list, arg)
            }
            10 -> {
                val adapter = receiver as RecentFileAdapter
                val holder = payload as FileListHolder
                val item = adapter.items[holder.layoutPosition]
                // Unlike branch 8, a non-FileItem row is ignored silently instead of throwing.
                val fileItem = if (item is FileItem) item else null
                fileItem?.let {
                    val arg = bundleOf("KEY_TAG" to "TAG_FILES")
                    FileOpenHelper.openFile(adapter.context, it, arg)
                }
            }
            11 -> {
                val binding = receiver as ActivityGarbageBinding
                // The button is disabled before the cleanup coroutine starts, so further taps are
                // ignored while it stays disabled; this branch does not enable it again.
                binding.btnCleanAll.isEnabled = false
                val activity = payload as GarbageActivity
                activity.lifecycleScope.launch { GarbageCleanupCoroutine(activity).run() }
            }
            13 -> {
                val dialog = ConfirmDialog()
                val activity = receiver as FragmentActivity
                val profileFragment = payload as SearchTabFragment
                val id1 = activity.getString(R.string.confirm_clear_search_engines_title)
                val id2 = activity.getString(R.string.confirm_clear_search_engines_desc)
                dialog.setTitleAndDesc(id1, id2)
                val id3 = activity.getString(R.string.cancel)
                val id4 = activity.getString(android.R.string.ok)
                // The positive text comes first here (ok, then cancel), the reverse of the order
                // in which the two strings are read above.
                dialog.setButtonTexts(id4, id3)
                // Confirming runs SearchTabAction on the search tab fragment with argument 0;
                // cancelling attaches no action here.
                dialog.onConfirm = SearchTabAction(profileFragment, 0)
                val manager = activity.supportFragmentManager
                dialog.show(manager)
            }
            15 -> {
                val context = receiver as Context
                // If the context is not a FragmentActivity, nothing is shown, because a fragment
                // manager is needed to display the dialog.
                val activity = context as? FragmentActivity
                activity?.let {
                    val searchBar = payload as SearchBar
                    val dialog = ListDialogFragment()
                    // The dialog is created first so it can be passed as payload to its own
                    // selection callback; id 14 then updates this bar's engine icon when an engine
                    // is picked.
                    dialog.onItemSelected = ViewCallbackLambda(14, searchBar, dialog)
                    val manager = it.supportFragmentManager
                    dialog.show(manager)
                }
            }
            16 -> {
                val context = receiver as Context
                val activity = context as? Activity
                activity?.let {
                    val window = it.window
                    // The keyboard is hidden only when the context is an Activity and the soft
                    // input is visible; the search field below loses focus in every case.
                    val visible = KeyboardUtils.isSoftInputVisible(it)
                    if (visible) {
                        val window2 = it.window
                        KeyboardUtils.hideSoftInput(window2)
                    }
                }
                val bar = payload as SearchContentBar
                bar.binding.etSearch.clearFocus()
            }
            18 -> {
                val feedbackFragment = receiver as FeedbackDialogFragment
                val clickedView = payload as View
                val viewId = clickedView.id
                // Both the send and cancel buttons simply close the dialog; the bug-report button
                // also shows the coming-soon toast, and any other view id does nothing.
                val isCancel = viewId == R.id.btn_send || viewId == R.id.btn_cancel
                if (isCancel) {
                    feedbackFragment.hideKeyboardAndDismiss()
                } else {
                    val isAction = viewId == R.id.btn_bug_report
                    if (isAction) {
                        feedbackFragment.hideKeyboardAndDismiss()
                        val resId = R.string.coming_soon
                        AppUiUtilsKt.showToastResId(resId)
                    }
                }
            }
            19 -> {
                val activity = receiver as ScanResultActivity
                val url = payload as String
                // The web view is opened through runWithAd rather than directly, so the activity
                // decides how the ad step and the open action are sequenced.
                val action = WebViewOpenAction(url, 0)
                activity.runWithAd(action)
            }
            20 -> {
                val adapter = receiver as StoryDetailAdapter
                val holder = payload as DetailHolder
                val book = adapter.getItem(holder.layoutPosition) as BookInfo
                val ctx = adapter.context
                // The adapter context is cast to Activity, so these story branches throw if the
                // adapter was built with a non-Activity context.
                StoryActivity.start(ctx as Activity, book)
            }
            21 -> {
                val adapter = receiver as StoryAdapter
                val holder = payload as StoryViewHolder
                val book = adapter.getItem(holder.layoutPosition) as BookInfo
                val ctx = adapter.context
                StoryActivity.start(ctx as Activity, book)
            }
            22 -> {
                val adapter = receiver as RankAdapter
                val holder = payload as RankViewHolder
                val book = adapter.getItem(holder.layoutPosition) as BookInfo
                val ctx = adapter.context
                StoryActivity.start(ctx as Activity, book)
            }
            23 -> {
                val adapter = receiver as CountAdapter
                val holder = payload as CountViewHolder
                val cat = adapter.getItem(holder.layoutPosition) as CategoryCount?
                val context = adapter.context
                // A null category still starts the screen, with an empty id and name in place of
                // the missing values.
                val id = cat?.categoryId ?: ""
                val name = cat?.categoryName ?: ""
                StoryByCategoryActivity.start(context, id, name)
            }
            24 -> {
                val adapter = receiver as StoryCardAdapter
                val holder = payload as ActionViewHolder
                val book = adapter.getItem(holder.layoutPosition) as BookInfo
                val ctx = adapter.context
                StoryActivity.start(ctx as Activity, book)
            }
            25 -> {
                // Ids 25, 26 and 27 use the same adapter with different holder types but act the
                // same way: each reads the TypedItem's result and falls back to empty strings when
                // it is null.
                val adapter = receiver as NovelListAdapter
                val holder = payload as CategorySectionHolder
                val tab = adapter.getItem(holder.layoutPosition) as TypedItem
                val info = tab.result
                val context = adapter.context
                val id = info?.categoryId ?: ""
                val name = info?.categoryName ?: ""
                StoryByCategoryActivity.start(context, id, name)
            }
            26 -> {
                val adapter = receiver as NovelListAdapter
                val holder = payload as TagsHolder
                val tab = adapter.getItem(holder.layoutPosition) as TypedItem
                val info = tab.result
                val context = adapter.context
                val id = info?.categoryId ?: ""
                val name = info?.categoryName ?: ""
                StoryByCategoryActivity.start(context, id, name)
            }
            27 -> {
                val adapter = receiver as NovelListAdapter
                val holder = payload as NovelHolder
                val tab = adapter.getItem(holder.layoutPosition) as TypedItem
                val info = tab.result
                val context = adapter.context
                val id = info?.categoryId ?: ""
                val name = info?.categoryName ?: ""
                StoryByCategoryActivity.start(context, id, name)
            }
        }
    }

    /**
     * Each branch casts p1 to the argument type its id expects, so the caller must pass, for
     * example, an ApiResult for id 3 and a LocationError for any unlisted id.
     */
    override fun invoke(p1: Any?) { when (callbackId) {
        3 -> {
            val apiResult = p1 as ApiResult
            // The records sit inside a Ref.ObjectRef, so this branch works on the list held in it
            // when the result arrives; for example, code 200 deletes those rows, and 500
            // re-inserts them with retryCount 0.
            val outer = receiver as Ref.ObjectRef<List<ReportData>>
            if (apiResult.code >= 300) {
                // Upload failed: reset the retry counters and keep the records
                for (r in outer.element) r.retryCount = 0
                // Database writes are made while holding AnalyticsReporter.lock, so they don't
                // interleave with other code that synchronizes on the same lock.
                synchronized(AnalyticsReporter.lock) {
                    BrowserDB.getInstance().statusRecordDao().insertAll(outer.element)
                }
            } else {
                synchronized(AnalyticsReporter.lock) {
                    BrowserDB.getInstance().statusRecordDao().deleteAll(outer.element)
                }
                (payload as (() -> Unit)?)?.invoke()
            }
            // The flag is cleared on both success and failure, so another upload can be started
            // afterwards.
            AnalyticsReporter.isRegistering = false
        }
        5 -> {
            val fileType = p1 as FileType
            val mimeTypes = FileOpenHelper.mimeTypes
            val context = receiver as Context
            val item = payload as FileItem
            // The enum ordinal indexes mimeTypes directly, so ordinals 0 to 4 open the file with
            // the matching entry, and any higher ordinal falls through and opens nothing.
            val idx = fileType.ordinal
            when (idx) {
                0 -> FileOpenHelper.startViewIntent(context, mimeTypes[0], File(item.path))
                1 -> FileOpenHelper.startViewIntent(context, mimeTypes[1], File(item.path))
                2 -> FileOpenHelper.startViewIntent(context, mimeTypes[2], File(item.path))
                3 -> FileOpenHelper.startViewIntent(context, mimeTypes[3], File(item.path))
                4 -> FileOpenHelper.startViewIntent(context, mimeTypes[4], File(item.path))
            }
        }
        // 17 has no branch of its own in onSearchEngineSelected and takes its else path, which
        // expects a SearchInputBar receiver.
        12, 14, 17 -> onSearchEngineSelected(p1 as SearchEngine)
        4, 6, 8, 9, 10, 11, 13, 15, 16, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 -> onViewClicked(p1 as View)
        else -> {
            // Every id not listed above lands here, so an unexpected id fails on this cast.
            val error = p1 as LocationError
            val provider = receiver as LocationProvider
            // Pending messages with what 1 are removed on every error, even repeated ones, before
            // the done flag is checked.
            provider.handler.removeMessages(1)
            // Report only the first error
            val done = provider.done
            // done is an array held by the provider, so the flag is shared by every callback on
            // the same provider; only the first error stops it and reaches the payload callback.
            if (!done[0]) {
                done[0] = true
                provider.stop()
                (payload as (LocationError) -> Unit).invoke(error)
            }
        }
    }
    }
}
