/*
 * Handles one response from a paged domain-list request and emits a Long to the downstream flow
 * that tells the caller what to do next. Each successful page is added to the shared domains list.
 * While the server's next time differs from lastUpdate and the page is not empty, that time is
 * emitted so the caller fetches the next page. Otherwise the list is saved, the server time is
 * stored, VideoDetector.blockedRules is replaced under its lock, and -1 is emitted.
 */
package app.video

import app.api.ApiResponse
import app.api.DomainPayload
import app.core.KeyValueStore
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for domain list updates.
 */
class DomainListCollector(
    private val downstream: FlowCollector<Long>,
    val domains: ArrayList<DomainEntry>,
    private val lastUpdate: Long
) : FlowCollector<ApiResponse<DomainPayload>> {

    override suspend fun emit(response: ApiResponse<DomainPayload>) {
        val nextTime: Long

        if (response.getCode() == 0 && response.getData() != null) {
            val payload = response.getData()
            val fetchedDomains = payload?.getDomains()

            if (payload != null && fetchedDomains != null) {
                domains.addAll(fetchedDomains)
                val serverNextTime = payload.getNextTime()

                if (lastUpdate != serverNextTime && fetchedDomains.isNotEmpty()) {
                    // More pages are pending: hand the server time on to fetch the next one
                    nextTime = serverNextTime
                } else {
                    KeyValueStore.putJson(domains, "DOMAIN_BLACKLIST")
                    KeyValueStore.putValue(serverNextTime, "DOMAINLIST_NEXT_TIME")
                    synchronized(VideoDetector.lock) {
                        VideoDetector.blockedRules.clear()
                        VideoDetector.blockedRules.addAll(domains)
                    }
                    nextTime = -1L
                }
            } else {
                // A successful response whose payload or domain list is null emits 0 rather than
                // -1.
                nextTime = 0L
            }
        } else {
            // On failure, any pages gathered so far still replace the rules, but nothing is saved.
            if (domains.isNotEmpty()) {
                synchronized(VideoDetector.lock) {
                    VideoDetector.blockedRules.clear()
                    VideoDetector.blockedRules.addAll(domains)
                }
            }
            nextTime = -1L
        }

        downstream.emit(nextTime)
    }
}
