/*
 * A Flow whose collect behaviour depends on operatorType. With 0, the upstream flow is collected
 * through a DeepLinkCollector that wraps the downstream collector, with secondary cast to
 * WeatherViewModel and extra cast to Ref.ObjectRef. With any other value, secondary is treated as
 * a second flow and extra as the function that combines the two.
 */
package app.weather

import app.browser.init.DeepLinkCollector
import java.io.Serializable
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import app.tabs.DefaultLambdaFactory

class FlowOperator(
    @JvmField val upstream: kotlinx.coroutines.flow.Flow<*>,
    @JvmField val secondary: Any,
    @JvmField val extra: Serializable,
    @JvmField val operatorType: Int
) : kotlinx.coroutines.flow.Flow<Any?> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (operatorType) {
            0 -> upstream.collect(DeepLinkCollector(collector, secondary as WeatherViewModel, extra as Ref.ObjectRef<*>, 1))
            else -> {
                // Combines the upstream flow with the secondary flow.
                val flows = arrayOf(upstream, secondary as kotlinx.coroutines.flow.Flow<*>)
                // extra must be a two-argument suspend function. combine calls it each time either
                // flow emits, but only after both flows have emitted at least once.
                val transform = extra as suspend (Any?, Any?) -> Any?
                kotlinx.coroutines.flow.combine(flows[0], flows[1], transform).collect(collector)
            }
        }
    }
}
