package app.website.category

import com.x.secret.browser.ui.website.WebsitesActivity

/**
 * Actions of the web-site directory screen, by type: 0 back arrow (closes the screen), 1 an event
 * on the bus that the saved sites changed (rows are rebound to show the saved state), 2 the reload
 * button of the offline view (loads again).
 */
class ClickListener(private val activity: WebsitesActivity, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> activity.finish()
            1 -> activity.binding.rvWebsites.adapter?.notifyDataSetChanged()
            else -> activity.initViews()
        }
    }
}
