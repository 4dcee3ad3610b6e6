package app.crash

import app.download.ViewFinder
import app.report.CrashReporter
import app.report.ReportType
import app.util.MiscHelpers

/**
 * Forwards to the previous handler after optionally logging and reporting a crash whose cause
 * chain has a matching frame.
 */
class CrashHandler(
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Walk the cause chain (stopping on a self-referencing cause) looking for a matching frame
        var isOwnLogicCrash = false
        var previous: Throwable? = null
        var current: Throwable? = e
        // The identity check ends the walk when a throwable is its own cause.
        while (current != null && current !== previous) {
            if (current.stackTrace.any { MiscHelpers.isFromFbOrMeta(it) }) {
                isOwnLogicCrash = true
                break
            }
            previous = current
            current = current.cause
        }
        if (isOwnLogicCrash) {
            ViewFinder.saveCrashLog(e)
            CrashReporter(e, ReportType.CrashReport).report()
        }
        // Runs in every case, after the local log and report, so any previous handler still sees
        // the exception.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        @JvmField
        var instance: CrashHandler? = null

        /** Guards [install], so two calls cannot install two handlers. */
        @JvmField
        val lock = Any()

        /**
         * Installs the handler once, ahead of the previous default handler, which it passes
         * crashes on to (the crash-report part of the left-out app/dispatch2/SwitchDispatcher.kt).
         */
        @JvmStatic
        fun install() {
            synchronized(lock) {
                if (instance == null) {
                    instance = CrashHandler(Thread.getDefaultUncaughtExceptionHandler())
                    Thread.setDefaultUncaughtExceptionHandler(instance)
                }
            }
        }
    }
}
