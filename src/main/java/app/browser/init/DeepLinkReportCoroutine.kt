/*
 * Reads five stored deep-link values and sends them to the backend as one AttributionData report
 * on the IO dispatcher. The response goes to DeepLinkCollector label 0, which on a zero response
 * code removes the reported keys and stores the DPLK flag. Nothing is sent when the four deep-link
 * keys are all empty.
 */
package app.browser.init

import app.core.KeyValueStore
import app.api.ApiClient
import app.api.AttributionData
import app.flow.FlowLambdas
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/** Reports captured deep-link/attribution values to the backend. */
class DeepLinkReportCoroutine : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine body: runs [run]. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val targetUri = KeyValueStore.getString("KEY_DEEP_LINK_TARGET_URI", "") ?: ""
        val source = KeyValueStore.getString("KEY_DEEP_LINK_SOURCE", "") ?: ""
        val dpValue = KeyValueStore.getString("KEY_DEEP_LINK_DP_VALUE", "") ?: ""
        val campaign = KeyValueStore.getString("KEY_DEEP_LINK_CAMPAIGN", "") ?: ""
        val afChannel = KeyValueStore.getString("KEY_DEEP_LINK_AF_CHANNEL", "") ?: ""
        // The AF channel value alone never triggers a report; only the other four values are
        // checked.
        if (targetUri.isEmpty() && source.isEmpty() && campaign.isEmpty() && dpValue.isEmpty()) return
        // runCatching swallows exceptions thrown while building or collecting; upstream flow
        // errors reach catch first.
        runCatching {
            val data = AttributionData()
            data.setAfChannel(targetUri)
            data.setCampaign(source)
            data.setChannel(dpValue)
            data.setAfLink(campaign)
            data.setSubmitLink(afChannel)
            val flow = (ApiClient.getInstance().reportAttribution(data)).flowOn(Dispatchers.IO)
            // The collector gets targetUri, dpValue and campaign so it removes only the key pairs
            // whose values were non-empty.
            flow.catch(FlowLambdas(10, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
                .collect(DeepLinkCollector(targetUri, dpValue, campaign, 0))
        }
    }
}
