package app.ads3

import adcallback.AdCallback
import app.common.AppConfig
import app.util.RandomIndexGenerator
import kotlinx.coroutines.delay

suspend fun AdLoader2.scheduleLoad(isRefresh: Boolean, params: AdCallback?) {
    val rand = RandomIndexGenerator.instance
    // The long delay is 120–1200 s (2–20 min); the short one is 20–40 s.
    val longDelayMs = rand.nextLong(120000L, 1200000L)
    // With the flag set, a shorter random delay replaces the long one.
    val delayMs = if (AppConfig.shortDelayEnabled) {
        rand.nextLong(20000L, 40000L)
    } else {
        longDelayMs
    }
    // delay is cancellable, so cancelling the coroutine here skips prepare.
    delay(delayMs)
    adapterFactory.prepare(placementId, isRefresh, params)
}
