package app.website.category

import app.core4.Countable
import com.x.secret.browser.ui.website.WebsitesActivity

/**
 * Observer of the site list: stops the loading spinner and hands the headers, sites and the
 * trailing placeholder to the site grid. The placeholder is as tall as the grid, so the last
 * category can still scroll to the top.
 */
class WebsitesUpdateFunction(private val activity: WebsitesActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val items = (value as? List<*>)?.filterIsInstance<Countable>() ?: return
        activity.binding.refreshLayout.isRefreshing = false
        val adapter = activity.binding.rvWebsites.adapter as? WebsitesAdapter ?: return
        adapter.imageHeight = activity.binding.rvWebsites.height
        adapter.submitList(items)
    }
}
