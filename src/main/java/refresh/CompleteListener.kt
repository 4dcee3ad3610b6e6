package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.player.FileListViewModel
import com.x.secret.browser.ui.download.DownloadTabFragment

/**
 * Pull-to-refresh callback chosen by [kind] over [target]. 3: the Files tab
 * ([target] is a DownloadTabFragment) marks a refresh as running and reloads its files.
 */
class CompleteListener(val target: Any?, val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val fragment = target as DownloadTabFragment
        fragment.loadingInProgress = true
        (fragment.viewModel as FileListViewModel).loadFiles(true)
    }
}
