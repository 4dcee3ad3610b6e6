package app.ads2

/** The scene an interstitial is loaded for (AdManager.setInsertScene). */
enum class InsertScene {
    DEFAULT, VIP
}
