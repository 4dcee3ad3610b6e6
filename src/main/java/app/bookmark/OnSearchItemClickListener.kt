package app.bookmark

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.core.AuthSyncManager
import app.core2.ShortcutHelper
import app.core4.BookmarkBean
import app.core4.HistoryBean
import app.core4.HistoryDao
import app.core4.NewsEntity
import app.coroutines.CoroutineScopes
import app.home.search.SearchItem
import app.home.search.SearchPopup
import app.player.MediaFileCache
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import com.x.secret.browser.ui.bookmark.HistoryFragment
import com.x.secret.browser.ui.file.BrowsePhotoActivity
import com.x.secret.browser.ui.news.NewsDetailActivity
import com.x.secret.browser.ui.news.bean.NewsItem
import com.x.secret.browser.ui.story.StoryHistoryActivity
import app.core4.DownloadFileInfo
import app.lifecycle.LoadingDialog
import app.story.RemoteFetcher
import app.story.StorySyncViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Item click of several lists; kind tells what first and second are:
 * 1 the history page's item menu (HistoryFragment, the HistoryBean), 2 the photo viewer's menu
 * (BrowsePhotoActivity, the holder of its SearchPopup), 3 the home tab's and a news page's news
 * list (WebViewTabFragment or NewsItemFragment, its NewsAdapter), 6 the reading history
 * (StoryHistoryActivity, its adapter),
 * 7 the news list page (NewsListAdapter, its BaseActivity).
 */
class OnSearchItemClickListener(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            1 -> onHistoryMenu(adapter.getItem(position) as SearchItem? ?: return)
            2 -> {
                val activity = first as BrowsePhotoActivity
                @Suppress("UNCHECKED_CAST")
                (second as Ref.ObjectRef<SearchPopup?>).element?.dismiss()
                // The menu holds delete, then share. Delete, once confirmed, is the viewer's own
                // (photoDeleteCoroutine): the file goes and the pager shows the photo before it.
                if (position == 0) {
                    val dialog = app.dialog.ConfirmDialog()
                    dialog.setTitleAndDesc(activity.getString(R.string.delete), activity.getString(R.string.delete_confirm_tip))
                    dialog.setButtonTexts(activity.getString(R.string.yes), activity.getString(R.string.delete_file))
                    dialog.onConfirm = { activity.lifecycleScope.launch { app.player.photoDeleteCoroutine(activity) } }
                    dialog.show(activity.supportFragmentManager)
                } else {
                    MediaFileCache.shareFiles(activity, listOf(activity.data.path))
                }
            }
            3 -> {
                val context = view.context ?: return
                val entity = adapter.getItem(position) as? NewsEntity ?: return
                openNews(context, entity)
                adapter.notifyItemChanged(position)
            }
            6 -> {
                // A history row holds the story's id (contentLength): the story is fetched
                // (RemoteFetcher) behind the loading dialog, and the screen opens it once it
                // arrives (HistoryCallback).
                val activity = first as StoryHistoryActivity
                val row = adapter.getItem(position) as? DownloadFileInfo ?: return
                (activity.loadingDialog.value as LoadingDialog).show()
                val fetch = RemoteFetcher(activity.viewModel as StorySyncViewModel, row.contentLength, null)
                CoroutineScopes.appScope().launch(block = fetch as suspend CoroutineScope.() -> Unit)
            }
            7 -> {
                val item = adapter.getItem(position) as? NewsItem ?: return
                val entity = item.mItem ?: return
                openNews(second as Activity, entity)
                adapter.notifyItemChanged(position)
            }
        }
    }

    /** Runs the picked entry of a history item's menu; entries are told apart by their label. */
    private fun onHistoryMenu(picked: SearchItem) {
        val fragment = first as HistoryFragment
        val bean = second as HistoryBean
        fragment.folderDialog?.dismiss()
        val activity = fragment.activity ?: return
        // The page address is the url column (HistoryBean.fileName); HistoryBean.url holds the title.
        val url = bean.fileName ?: ""
        val name = bean.url?.ifEmpty { null } ?: url
        val viewModel = fragment.viewModel as HistoryViewModel
        when (picked.text) {
            fragment.getString(R.string.label_add_new_url) -> {
                val bookmark = BookmarkBean(AuthSyncManager.getUinId(), BookmarkType.URL, name, url)
                CoroutineScopes.forViewModel(viewModel).launch(Dispatchers.IO) {
                    viewModel.addBookmarkSync(bookmark) { }
                }
            }
            fragment.getString(R.string.label_delete_url) -> {
                CoroutineScopes.forViewModel(viewModel).launch(Dispatchers.IO) {
                    markDeleted(viewModel.historyDao.value, bean)
                    viewModel.loadHistory(false)
                }
            }
            fragment.getString(R.string.label_move_to) -> {
                ShortcutHelper.requestPinShortcut(activity, url, name, false)
            }
            fragment.getString(R.string.label_copy_url) -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(name, url))
            }
        }
    }

    /** Sets the row's deleteType to DELETED (the history list shows only EXIST rows). */
    private fun markDeleted(dao: HistoryDao, bean: HistoryBean) {
        val statement = dao.updateDeleteTypeStatement
        dao.database.assertNotSuspendingTransaction()
        val stt = statement.acquire()
        stt.bindString(1, HistoryDao.statusToString(BookmarkDeleteType.DELETED))
        stt.bindLong(2, bean.id)
        stt.bindLong(3, AuthSyncManager.getUinId())
        dao.database.beginTransaction()
        try {
            stt.executeUpdateDelete()
            dao.database.setTransactionSuccessful()
        } finally {
            dao.database.endTransaction()
            statement.release(stt)
        }
    }

    /** Opens the article page on a news entity and marks it read. */
    private fun openNews(context: Context, entity: NewsEntity) {
        entity.isRead = true
        val intent = Intent(context, NewsDetailActivity::class.java)
        intent.putExtra("news_id", entity.newsId)
        intent.putExtra("news_url", entity.linkAddress)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
