/*
 * Filter rule that MediaInfo.matchesFilter treats as matching a URL exactly equal to url.
 */
package app.video

class UrlRule(val url: String) : RemoteCallback
