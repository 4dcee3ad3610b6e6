package app.ads2

/** A view waiting for an ad of a group (AdCache.addCallback); told to draw once one has loaded. */
fun interface AdRenderer {
    fun render()
}
