/*
 * Looks up the stored plan list and reports an analytics event naming the billing period of each
 * plan whose goodsId equals the given SKU.
 */
package app.vip

import app.analytics.AnalyticsReporter
import app.api.GoodsItem
import app.core.KeyValueStore
import java.util.Objects

internal suspend fun logPlanEventCoroutine(planSku: String) {
    val planList = KeyValueStore.getTyped<List<GoodsItem>>("qwfioiuftggs", PlanListType()).orEmpty()
    if (planList.isNotEmpty()) {
        Objects.toString(planList)
    }
    planList.forEach { plan ->
        val goodsId = plan.goodsId
        if (goodsId == planSku) {
            // monthType 0, 1, 3 and 12 map to week, month, quarter and year; any other value
            // reports nothing.
            when (plan.monthType) {
                0 -> AnalyticsReporter.trackEvent("XB_subs_plan_week")
                1 -> AnalyticsReporter.trackEvent("XB_subs_plan_month")
                3 -> AnalyticsReporter.trackEvent("XB_subs_plan_quarter")
                12 -> AnalyticsReporter.trackEvent("XB_subs_plan_year")
            }
        }
    }
}
