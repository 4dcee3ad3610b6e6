package app.website.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the web-site directory: the category list for the strip at the top and the flat list
 * of category headers and sites below it, both posted by loadWebSites.
 */
class WebsitesViewModel : ViewModel() {
    /** Categories (WebSiteListData.Icon), shown by CategoryAdapter. */
    val icons = MutableLiveData<List<Any>>()

    /** Category headers, sites and the trailing placeholder, shown by WebsitesAdapter. */
    val sites = MutableLiveData<List<Any>>()

    /** The category list, as WebsitesActivity observes it. */
    val event: MutableLiveData<List<Any>>
        get() = icons

    /** The site list, as WebsitesActivity observes it. */
    val index: MutableLiveData<List<Any>>
        get() = sites
}
