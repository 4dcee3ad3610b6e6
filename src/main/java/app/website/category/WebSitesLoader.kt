package app.website.category

import app.api.ApiClient
import app.api.ApiResponse
import app.api.WebSiteListData
import app.core4.KindValue
import kotlinx.coroutines.CoroutineScope

/**
 * Loader-ul de site-uri web — incarca categoriile si site-urile
 * de pe server.
 */
internal suspend fun loadWebSites(vm: WebsitesViewModel) {
    try {
        val response = ApiClient.service().fetchWebSites(ApiClient.params()).execute()
        val payload = response.body() as ApiResponse<*>?

        val allSites = mutableListOf<Any>()
        val allIcons = mutableListOf<Any>()

        val body = payload
        // A null body, a nonzero code or null data still posts both lists. The icon list is then
        // empty and the site list holds only the trailing KindValue(2).
        if (body != null && body.code == 0 && body.data != null) {
            val data = body.data as WebSiteListData?
            data?.let { d ->
                val groups = d.groups
                val icons = d.icons
                // If either list is null, no category or site is added.
                if (groups != null && icons != null) {
                    for (group in groups) {
                        // Add category header
                        val category = WebSiteCategory(
                            categoryId = group.id ?: 0L,
                            categoryName = group.name ?: ""
                        )
                        allSites.add(category)

                        // Map icon from the global icons list
                        for (icon in icons) {
                            // There is no break, so when several icons share the group id, the
                            // last one wins.
                            if (icon.id == group.id) {
                                category.iconUrl = icon.iconUrl ?: ""
                            }
                        }

                        // Add sites under this category
                        group.sites?.let { siteList ->
                            allSites.addAll(siteList)
                        }
                    }
                    // Add the global icons list
                    allIcons.addAll(icons)
                }
            }
        }

        // Trailing item of kind 2
        allSites.add(KindValue(2))

        vm.icons.postValue(allIcons)
        vm.sites.postValue(allSites)
    } catch (e: Exception) {
        // The exception is only printed. Nothing is posted, so observers keep their previous
        // values.
        e.printStackTrace()
    }
}

/** The coroutine body WebsitesActivity launches as WebSitesLoader(viewModel, null). */
fun WebSitesLoader(vm: WebsitesViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    loadWebSites(vm)
}
