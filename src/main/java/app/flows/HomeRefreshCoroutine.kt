/*
 * Suspends while collecting owner.dataFlow, passing each value to an AppFlowCollector built with
 * owner and 0.
 */
package app.flows

import app.flows.AppFlowCollector as HomeFlowCollector

suspend fun HomeRefreshCoroutine(owner: PreferenceStore) {
    owner.dataFlow.collect(HomeFlowCollector(owner, 0))
}
