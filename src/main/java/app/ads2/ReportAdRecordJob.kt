/*
 * Sends an AdReportEvent through FlowBus with the record's ad id, falling back to an empty id for
 * null.
 */
package app.ads2

import app.ads.AdBidInfo
import app.core.FlowBus
import app.core3.AdReportEvent

class ReportAdRecordJob(private val adData: AdBidInfo?) {

    suspend fun run() {
        val adId = adData?.adId ?: ""
        FlowBus.emitEvent(AdReportEvent::class.java.name, AdReportEvent(adId))
    }
}
