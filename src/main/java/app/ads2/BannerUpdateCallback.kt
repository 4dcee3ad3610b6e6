package app.ads2

/** A screen whose banner area follows its banner: told when a banner has come or gone. */
interface BannerUpdateCallback {
    fun updateBanner()
}
