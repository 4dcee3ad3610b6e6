package errors

/** The non-fatal error reporter (report, reportError). */
typealias ErrorReporter = app.errors.ErrorReporter
