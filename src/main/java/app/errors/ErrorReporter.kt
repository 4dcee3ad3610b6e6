package app.errors

import android.util.Log

/**
 * Records errors the app catches and carries on from (non-fatal): each goes to the log with its
 * stack trace, under the tag of this reporter, so none is lost silently.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(error: Throwable?) {
        if (error == null) return
        Log.e(TAG, "non-fatal: $error", error)
    }

    /** An error met by [source] (the object that caught it). */
    @JvmStatic
    fun report(source: Any?, error: Throwable?) {
        if (error == null) return
        Log.e(TAG, "non-fatal in ${source?.javaClass?.name}: $error", error)
    }

    @JvmStatic
    fun reportError(error: Throwable?) = report(error)
}
