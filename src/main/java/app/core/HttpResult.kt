package app.core

/** The answer to a request the app made: its HTTP status code. */
class HttpResult(@JvmField val code: Int)
