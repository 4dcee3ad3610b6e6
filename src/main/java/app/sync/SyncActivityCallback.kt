/*
 * Runs the sync login screen's actions from one callable, with the action chosen by id. A nonzero
 * id shows a loading dialog and starts a request flow in the view model's scope. The flow's
 * results go to a collector made from an id-0 callback, which closes the dialog and the screen.
 */
package app.sync

import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.background.TabManager
import app.core.AuthSyncManager
import app.core.showToastResId
import app.lifecycle.LoadingDialog
import com.x.secret.browser.R
import com.x.secret.browser.ui.login.SyncActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class SyncActivityCallback(
    private val activity: SyncActivity,
    private val id: Int
) : () -> Unit {

    override fun invoke() {
        when (id) {
            // Dismisses the dialog that the nonzero branch stored on the activity. The dialog is
            // nullable, so a missing one is skipped.
            0 -> {
                activity.dialog?.dismiss()
                TabManager.addWebTab(0, "about:blank")
                activity.finish()
                activity.showToastResId(R.string.sync_login_success)
            }
            else -> {
                activity.dialog = LoadingDialog(activity).apply {
                    show()
                }

                (activity.getViewModel() as SyncViewModel).viewModelScope.launch {
                    val userId = AuthSyncManager.getUserId()
                    // Cancels any running sync before the request, so the monitor's isSyncStopped
                    // checks end that pass.
                    BrowserSyncManager.syncJob?.cancel()
                    ApiClient.getApiService().request(ApiClient.buildRequest())
                        .transform(userId)
                        .flowOn(Dispatchers.IO)
                        .toResult {
                        }.collect(SyncActivityCallback(activity, 0).toCollector())
                }
            }
        }
    }
}
