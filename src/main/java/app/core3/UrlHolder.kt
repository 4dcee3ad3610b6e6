/*
 * Pairs a URL with an optional label that may be null.
 */
package app.core3

class UrlHolder(
    val url: String,
    val label: String?,
)
