package app.weather

import app.browser.init.DeepLinkCollector
import java.io.Serializable
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.g0_2
import app.tabs.DefaultLambdaFactory

/**
 * operatorType 0 wraps the collector using secondary as a WeatherViewModel; any other value treats
 * secondary as a second flow and combines it with upstream.
 */
class FlowOperator(
    @JvmField val upstream: wq.h_2<*>,
    @JvmField val secondary: Any,
    @JvmField val extra: Serializable,
    @JvmField val operatorType: Int
) : wq.h_2<Any?> {

    /**
     * The casts depend on operatorType, so a mismatched secondary or extra fails with
     * ClassCastException only when collection starts.
     */
    override suspend fun a(collector: wq.i_2<Any?>) {
        when (operatorType) {
            0 -> upstream.a(DeepLinkCollector(collector, secondary as WeatherViewModel, extra as g0_2, 1))
            else -> {
                // Combines the upstream flow with the secondary flow.
                val flows = arrayOf(upstream, secondary as wq.h_2<*>)
                val factory = DefaultLambdaFactory.arrayFactory
                val transform = wq.r_2(extra as co.l_2, null, 1)
                val block = xq.r_2(null, factory, transform, collector, flows)
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val coroutine = xq.t_2(continuation, continuation.context)
                    u8.d_2.H(coroutine, coroutine, block)
                }
            }
        }
    }
}
