/*
 * Callback that redraws every row of the download activity's list, if it has an adapter, ignoring
 * its Boolean argument.
 */
package app.download2

import com.x.secret.browser.ui.download.DownloadActivity

class AdapterRefreshLambda(val activity: DownloadActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        DownloadActivity.getBinding(activity).recyclerView.adapter?.notifyDataSetChanged()
    }
}
