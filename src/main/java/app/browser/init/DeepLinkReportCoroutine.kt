package app.browser.init

import app.core.KeyValueStore
import app.api.ApiClient
import app.api.AttributionData
import app.collections.ListUtils
import app.flow.FlowLambdas
import kotlinx.coroutines.Dispatchers

/** Reports captured deep-link/attribution values to the backend. */
class DeepLinkReportCoroutine {
    suspend fun run() {
        val targetUri = KeyValueStore.getString("KEY_DEEP_LINK_TARGET_URI", "") ?: ""
        val source = KeyValueStore.getString("KEY_DEEP_LINK_SOURCE", "") ?: ""
        val dpValue = KeyValueStore.getString("KEY_DEEP_LINK_DP_VALUE", "") ?: ""
        val campaign = KeyValueStore.getString("KEY_DEEP_LINK_CAMPAIGN", "") ?: ""
        val afChannel = KeyValueStore.getString("KEY_DEEP_LINK_AF_CHANNEL", "") ?: ""
        // Nothing is sent when these four are empty; a stored AF channel alone does not trigger a
        // report.
        if (targetUri.isEmpty() && source.isEmpty() && campaign.isEmpty() && dpValue.isEmpty()) return
        // Failures are dropped by runCatching, and the keys stay stored unless the collector
        // already removed them.
        runCatching {
            val data = AttributionData()
            data.setAfChannel(targetUri)
            data.setCampaign(source)
            data.setChannel(dpValue)
            data.setAfLink(campaign)
            data.setSubmitLink(afChannel)
            val flow = ListUtils.onIo(ApiClient.getInstance().reportAttribution(data), Dispatchers.IO)
            // Label 0 receives the reported values so it can clear the matching keys on success.
            wq.l_2(flow, FlowLambdas(10, null))
                .collect(DeepLinkCollector(targetUri, dpValue, campaign, 0))
        }
    }
}
