package com.mitavio.sdk.api.toponCustom

/**
 * What a custom TopOn adapter is told about its bid once the app's own slot for the placement has
 * an answer: won at a price, failed, or no longer ready.
 */
abstract class ToponNotify {
    abstract fun onC2SSuccess(price: Double)

    abstract fun onC2SFailed()

    abstract fun onToponCustomUnReady()
}
