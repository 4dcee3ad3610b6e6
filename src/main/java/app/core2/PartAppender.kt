/*
 * Appends a non-null Part value to the status's parts list; null is ignored.
 */
package app.core2

import androidx.work.f0_2
import http.Part

object PartAppender: f0_2() {

    override fun I(status: ExistStatus, value: Any?) {
        val part = value as Part?
        if (part != null) {
            status.partsBuilder.parts.add(part)
        }
    }
}
