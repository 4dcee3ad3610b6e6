package ads

/** How an interstitial load is asked for (AdManager.preloadInsert / setInsertType). */
enum class LoadInsertType {
    DEFAULT, LOADING, PRELOAD, RELOAD, RETRY, NONE
}
