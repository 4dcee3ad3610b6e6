/*
 * A coroutine body that reads the holder's bid result and, when it is an OMAdRenderShowListener,
 * reads the holder's info.
 */
package app.ads3

import com.mitavio.sdk.api.listener.OMAdRenderShowListener
import kotlinx.coroutines.CoroutineScope

class ShowAdCoroutine(
    @JvmField val adHolder: BannerAdapter2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bidResult = adHolder.bidResult
        if (bidResult is OMAdRenderShowListener) {
            val adTag = adHolder.info
        }
    }
}
