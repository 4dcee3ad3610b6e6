package app.video

/**
 * Filter rule checked against a URL through v_2.v with its keyword.
 */
class KeywordRule(val keyword: String) : RemoteCallback
