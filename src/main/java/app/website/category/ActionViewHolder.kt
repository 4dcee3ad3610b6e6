package app.website.category

import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.background.TabManager
import app.bridge.setClickListener
import app.core.ExistStatus
import app.core.NavigationManager
import app.core.showToastResId
import app.core4.ConfigState
import app.ui.binding.RelativeHeaderBinding
import com.x.secret.browser.ui.website.model.WebSiteDetail

// ====================================================================
// ActionViewHolder — view holder for a website item. The add icon saves
// the site or removes the saved entry; a click on the row opens the
// site in a tab and closes the activity.
// ====================================================================

class ActionViewHolder(
    internal val adapter: WebsitesAdapter,
    internal val binding: RelativeHeaderBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {

    init {
        val activity = adapter.activity

        // Add icon click: save the site, or remove it if already saved
        binding.iconView.apply {
            setClickListener {
                val content = adapter.items[layoutPosition] as WebSiteDetail
                // Whether the site is saved comes from NavigationManager, not the item. So the row
                // is rebound after a change to show the new state.
                if (!NavigationManager.containsUrl(content.url)) {
                    // Null fields from the detail are stored as empty strings.
                    val entry = ConfigState("TYPE_DEFAULT")
                    entry.imageUrl = content.url ?: ""
                    entry.description = content.title ?: ""
                    entry.title = content.iconUrl ?: ""
                    entry.linkUrl = content.description ?: ""
                    // The toast, the analytics event and the refresh happen only when add returns
                    // SUCCESS. Any other status changes nothing visible.
                    if (NavigationManager.insertItem(entry) == ExistStatus.SUCCESS) {
                        showToastResId(2131821703, activity)
                        AnalyticsReporter.logEvent("XB_webstore_add")
                        adapter.notifyItemChanged(layoutPosition)
                    }
                } else {
                    // Removal fills in only the url. A null url skips removal, but the row is
                    // still refreshed below.
                    val url = content.url
                    if (url != null) {
                        val entry = ConfigState("TYPE_DEFAULT")
                        entry.imageUrl = url
                        if (NavigationManager.removeItem(entry)) {
                            showToastResId(2131821301, activity)
                        }
                    }
                    // This runs whether or not remove succeeded.
                    adapter.notifyItemChanged(layoutPosition)
                }
            }
        }

        // Row click: open the site in a tab and close the activity
        binding.rootLayout.apply {
            setClickListener {
                // The tab is added at the current index before the activity finishes.
                val idx = TabManager.currentIndex
                val content = adapter.items[layoutPosition] as WebSiteDetail
                TabManager.addWebTab(idx, content.url)
                activity.finish()
            }
        }
    }
}
