package app.ads2

import android.app.Activity

/** Shows the loaded interstitial for [placement]; see AdManager.showInsert. */
fun showInsert(
    activity: Activity, placement: String, isBackPress: Boolean, fromPush: Boolean,
    callback: Any?, checkOnly: Boolean,
): Boolean = AdManager.showInsert(activity, placement, isBackPress, fromPush, callback, checkOnly)
