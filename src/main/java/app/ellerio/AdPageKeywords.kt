package app.ellerio

/**
 * Parts of a URL that mark a visited page as an ad page a site opened (popunder or ad click
 * redirect); the page client matches visited URLs against them, ignoring case.
 */
object AdPageKeywords {
    @JvmField
    val adKeywords = listOf("/ads/", "adclick", "popunder", "clickunder")
}
