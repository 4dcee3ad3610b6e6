package app.api

/** The push message a DataResponse carries under "data"; the app reads none of its fields. */
class PushMessage
