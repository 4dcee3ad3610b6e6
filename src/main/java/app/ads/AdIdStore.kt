package app.ads

import android.content.Context
import app.security.SignUtils

/** The key the deep-link report is sent under; the same gate as DeepLinkHelper.startDeepLinkFetch. */
object AdIdStore {
    /** Empty while there is none, and then nothing is reported. */
    @JvmStatic
    fun loadKey(context: Context): String = SignUtils.getCachedTokenHex(context)
}
