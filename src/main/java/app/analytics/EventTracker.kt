/*
 * Builds analytics events as Gson JsonObjects and hands them to AnalyticsReporter.sendEvent. Every
 * event carries its name under "dpmr" and a timestamp from the shared server-time source.
 * trackStart, trackStop and trackTap each send one event with a single "jgwn" parameter, and
 * record and report forward to trackStop. The EventSlot fields are built with this tracker and
 * their own codes.
 */
package app.analytics

import app.cloud.DispatchFunction
import app.tracking.EventSlot
import com.google.gson.JsonObject

class EventTracker {
    val loadEvent: EventSlot = EventSlot(this, "xqt4", "h7ev", "zjvd", 5)
    val errorEvent: EventSlot = EventSlot(this, "wxed", "ihj0", "j2cr", 3)
    val resultEvent: EventSlot = EventSlot(this, "r51a", "r06u", "uozu", 1)
    val closeEvent: EventSlot = EventSlot(this, "ibg5", "mlud", "m082", 4)
    val openEvent: EventSlot = EventSlot(this, "wz3o", "wf00", "xycu", 2)

    companion object {
        @JvmStatic
        fun trackStart(tracker: EventTracker, id: String) {
            sendEvent("a28l", mapOf(Pair("jgwn", id)))
        }

        @JvmStatic
        fun trackStop(mContext: EventTracker, screenName: String) {
            sendEvent("ive1", mapOf(Pair("jgwn", screenName)))
        }

        /** A shown notification (the download notices use these names); the same event as trackStop. */
        @JvmStatic
        fun record(tracker: EventTracker, name: String) = trackStop(tracker, name)

        @JvmStatic
        fun report(tracker: EventTracker, name: String) = trackStop(tracker, name)

        @JvmStatic
        fun trackTap(tracker: EventTracker, id: String) {
            sendEvent("ksz4", mapOf(Pair("jgwn", id)))
        }

        @JvmStatic
        fun sendEvent(name: String, params: Map<*, *>) {
            val json = JsonObject()
            // If building fails part-way, the stack trace is printed and the partly filled object
            // is still sent.
            try {
                json.addProperty("mbw2", "nazv")
                json.addProperty("dpmr", name)
                json.addProperty("timestamp", ServerTimeInterceptor.timeSource.serverTime())
                val putter = DispatchFunction(json, 1)
                params.forEach(Function2Consumer(putter, 0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AnalyticsReporter.sendEvent(json, null)
        }
    }
}
