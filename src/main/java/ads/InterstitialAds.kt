package ads

import android.app.Activity

/** Interstitials as the screens ask for them; [onClose] runs when a shown one is closed. */
object InterstitialAds {
    @JvmStatic
    fun show(activity: Activity, placement: String, onClose: Any? = null): Boolean =
        AdManager.showInsert(activity, placement, callback = onClose)
}
