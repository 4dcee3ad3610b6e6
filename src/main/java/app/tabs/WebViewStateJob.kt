/*
 * Collects the view model's naviFlow into a HomeFlowCollector built with the fragment and 2.
 */
package app.tabs

import app.flows.AppFlowCollector as HomeFlowCollector
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

class WebViewStateJob(
    private val fragment: WebViewTabFragment,
) {
    suspend fun run(): Unit = fragment.viewModel.naviFlow.collect(
        HomeFlowCollector(fragment, 2)
    )
}
