package app.browser.init

import app.api.ApiResponse
import app.api.FeedItem
import app.api.WeatherInfo2
import app.api.ForecastItem
import app.core.KeyValueStore
import app.deeplink.DeepLinkHelper
import app.weather.WeatherLoader
import app.weather.WeatherUtils
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Flow collector whose behaviour is selected by [label]. */
@Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
class DeepLinkCollector(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val label: Int,
) : FlowCollector<Any?> {

    /**
     * Label 3: each value is passed to withContextUndispatched in emitContext, with the
     * other two arguments built from the downstream collector and the context.
     */
    constructor(downstream: FlowCollector<Any?>, emitContext: CoroutineContext) : this(
        emitContext,
        kotlinx.coroutines.internal.threadContextElements(emitContext),
        downstream::emit,
        3,
    )

    override suspend fun emit(value: Any?) {
        when (label) {
            0 -> {
                val response = value as ApiResponse<*>
                // Stored keys are cleared only when the report returns code 0; any other code
                // leaves them in place.
                if (response.code == 0) {
                    val targetUri = firstArg as String?
                    if (!targetUri.isNullOrEmpty()) {
                        KeyValueStore.remove("KEY_DEEP_LINK_TARGET_URI")
                        KeyValueStore.remove("KEY_DEEP_LINK_SOURCE")
                    }
                    val dpValue = secondArg as String?
                    if (dpValue.isNullOrEmpty()) {
                        val campaign = thirdArg as String?
                        if (!campaign.isNullOrEmpty()) {
                            KeyValueStore.remove("KEY_DEEP_LINK_DP_VALUE")
                            KeyValueStore.remove("KEY_DEEP_LINK_CAMPAIGN")
                        }
                    } else {
                        KeyValueStore.remove("KEY_DEEP_LINK_DP_VALUE")
                        KeyValueStore.remove("KEY_DEEP_LINK_CAMPAIGN")
                    }
                    // Set on every code-0 response, even when data is null.
                    KeyValueStore.putValue(true, "DPLK")
                    if (response.data != null) {
                        // An existing dialogCallback is replaced only when this report carried a
                        // target URI; when none is set, it always takes the new item.
                        if (DeepLinkHelper.dialogCallback != null) {
                            if (!targetUri.isNullOrEmpty()) {
                                DeepLinkHelper.dialogCallback = response.data as FeedItem
                            }
                        } else {
                            DeepLinkHelper.dialogCallback = response.data as FeedItem
                        }
                        val cb = DeepLinkHelper.dialogCallback
                        // Any item other than type 0 clears the deep-link keys straight away.
                        if (!(cb != null && cb.type == 0)) {
                            DeepLinkHelper.clearDeepLinkKeys()
                        }
                        if (DeepLinkHelper.dialogCallback?.type == 6) {
                            KeyValueStore.putValue(true, "DPLK_WEATHER")
                        }
                    }
                }
                // This check runs for every response, successful or not.
                if (KeyValueStore.getBoolean("KEY_DEEP_LINK_ONLY_ONE", false)) {
                    DeepLinkHelper.clearDeepLinkKeys()
                }
            }
            1 -> {
                val response = value as ApiResponse<*>
                val job = (secondArg as app.weather.WeatherViewModel).refreshJob
                // The weather is cached only when the loader's job exists and is not completed, and the
                // call succeeded; data is forwarded downstream in every case.
                if (job != null && !job.isCompleted && response.code == 0 && response.data != null) {
                    val weather: WeatherInfo2? = response.data as WeatherInfo2?
                    // On the main thread, where a new device place is stored and this load cancelled: a cancelled
                    // load's block never runs, so its older place is not stored over the new one the next load reads.
                    if (weather != null) kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        WeatherUtils.cacheResponse(
                            weather,
                            ((thirdArg as Ref.ObjectRef<*>).element as ForecastItem).time,
                        )
                    }
                }
                (firstArg as FlowCollector<Any?>).emit(response.data)
            }
            2 -> {
                // Emits only when the key differs from the previously emitted one.
                val distinct = firstArg as kotlinx.coroutines.flow.DistinctFlowImpl<Any?>
                val key = distinct.keySelector.invoke(value)
                val previous = secondArg as Ref.ObjectRef<Any?>
                val previousKey = previous.element
                // While previous still holds NULL the comparison is skipped, so the first
                // value is always emitted; after that, a true result from areEquivalent suppresses
                // the value.
                if (previousKey === kotlinx.coroutines.flow.internal.NULL || !(distinct.areEquivalent.invoke(previousKey, key) as Boolean)) {
                    // The key, not the value, is kept for the next comparison.
                    previous.element = key
                    (thirdArg as FlowCollector<Any?>).emit(value)
                }
            }
            else -> {
                // Emits in the given context without dispatching.
                kotlinx.coroutines.flow.internal.withContextUndispatched(
                    firstArg as CoroutineContext,
                    value,
                    secondArg,
                    thirdArg as suspend (Any?) -> Unit,
                )
            }
        }
    }
}
