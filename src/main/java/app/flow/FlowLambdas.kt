package app.flow

/** The flows' shared error handler under the name these callers import (kind picks the branch). */
typealias FlowLambdas = app.errors2.ErrorSuspendLambda
