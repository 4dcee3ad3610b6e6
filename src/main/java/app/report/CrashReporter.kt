package app.report

import com.facebook.internal.instrument.InstrumentData

/** The kinds of instrument report (the Facebook SDK's InstrumentData.Type). */
typealias ReportType = InstrumentData.Type

/** Saves a crash report of [type] for [e] among the Facebook SDK's instrument reports. */
class CrashReporter(private val e: Throwable, private val type: InstrumentData.Type) {
    fun report() = InstrumentData.Builder.build(e, type).save()
}
