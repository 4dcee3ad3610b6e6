package app.crashdata

import com.facebook.internal.instrument.InstrumentData

/** The kinds of instrument report (the Facebook SDK's InstrumentData.Type). */
typealias CrashShieldType = InstrumentData.Type

/** A crash report of [type] for [e], kept by the Facebook SDK's instrument reports until they are sent. */
class CrashReport(private val e: Throwable, private val type: InstrumentData.Type) {
    fun save() = InstrumentData.Builder.build(e, type).save()
}
