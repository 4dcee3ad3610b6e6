/*
 * Runs each sync the system schedules for this adapter by calling BrowserSyncManager.startSync,
 * whatever account, authority or extras arrive.
 */
package app.account

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import app.sync.BrowserSyncManager

class AppSyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {

    override fun onPerformSync(
        account: Account?,
        extras: Bundle?,
        authority: String?,
        provider: ContentProviderClient?,
        syncResult: SyncResult?
    ) {
        // syncResult is left untouched, so no error or count is reported back.
        BrowserSyncManager.startSync()
    }
}
