package app.video

/**
 * Filter rule checked against a URL: it matches a URL that contains its keyword.
 */
class KeywordRule(val keyword: String) : RemoteCallback
