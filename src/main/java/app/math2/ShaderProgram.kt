/*
 * Stores either analytics event names or QR code fields in one mutable holder with untyped fields,
 * read according to kind. The only constructor fills the fields for the event case and sets kind
 * to 3, and the companion's log methods cast them back to send an event. toString formats the
 * fields as a QR code only when kind is 2, which needs kind to be assigned after construction.
 */
package app.math2

import app.analytics.EventTracker

/**
 * Holds a set of analytics event names or the fields of a QR code; [kind] tells which.
 */
class ShaderProgram {
    /**
     * Which fields are meaningful depends on kind: 2 the QR code fields read by toString, and 3
     * the analytics event names.
     */
    @JvmField var kind: Int = 0
    /**
     * With kind 3 this is the caller's integer; with kind 2 toString prints it as the mask
     * pattern.
     */
    @JvmField var id: Int = 0
    /**
     * With kind 3 these four hold the click event, should-show event, tracker and show event in
     * order; with kind 2 they hold version, mode, matrix and ecLevel.
     */
    @JvmField var tertiary: Any? = null
    @JvmField var primary: Any? = null
    @JvmField var extra: Any? = null
    @JvmField var secondary: Any? = null

    constructor(logger: EventTracker?,
                shouldShowEvent: String,
                showEvent: String,
                clickEvent: String,
                id: Int
    ) {
        kind = 3
        extra = logger
        primary = shouldShowEvent
        secondary = showEvent
        tertiary = clickEvent
        this.id = id
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                val buildText = StringBuilder(200)
                buildText.append("<<\n mode: ")
                buildText.append(primary)
                buildText.append("\n ecLevel: ")
                buildText.append(secondary)
                buildText.append("\n version: ")
                buildText.append(tertiary)
                buildText.append("\n maskPattern: ")
                buildText.append(id)
                // A null matrix is printed on the same line; any other matrix starts on a new line
                // and is printed by its own toString.
                if (extra == null) {
                    buildText.append("\n matrix: null\n")
                } else {
                    buildText.append("\n matrix:\n")
                    buildText.append(extra)
                }
                return buildText.append(">>\n").toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * Sends the click event through the static EventTracker.sendEvent, with id under the key
         * "jgwn"; it throws if tertiary is not a non-null String.
         */
        fun logClickEvent(shaderProgram: ShaderProgram, id: String) {
            val logger = shaderProgram.extra as EventTracker?
            val click = shaderProgram.tertiary as String
            EventTracker.sendEvent(click, mapOf(Pair("jgwn", id)))
        }

        /**
         * Same as the click case, but the event name comes from primary.
         */
        fun logShouldShowEvent(shaderProgram: ShaderProgram, id: String) {
            val logger = shaderProgram.extra as EventTracker?
            val shouldShow = shaderProgram.primary as String
            EventTracker.sendEvent(shouldShow, mapOf(Pair("jgwn", id)))
        }

        /** The "should show" event, as the reward screens name it. */
        fun record(shaderProgram: ShaderProgram, id: String) = logShouldShowEvent(shaderProgram, id)

        /**
         * Same as the click case, but the event name comes from secondary.
         */
        fun logShowEvent(shaderProgram: ShaderProgram, id: String) {
            val logger = shaderProgram.extra as EventTracker?
            val show = shaderProgram.secondary as String
            EventTracker.sendEvent(show, mapOf(Pair("jgwn", id)))
        }
    }
}
