/*
 * Posts the given value to the flow bus, addressed by the MediaDnsHelper class name.
 */
package app.browser

import app.core.FlowBus
import app.core3.MediaDnsHelper

internal suspend fun ReceiverStartCoroutine(it: Any?) {
    FlowBus.post(MediaDnsHelper::class.java.name, it)
}
