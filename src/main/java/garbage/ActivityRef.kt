package garbage

import com.x.secret.browser.ui.garbage.ui.GarbageActivity

/**
 * The scanning screen as the scan steps see it. GarbageActivity is one (through OnGarbageCallBack),
 * so the steps cast it back or read [activity].
 */
interface ActivityRef {
    val activity: GarbageActivity
        get() = this as GarbageActivity
}
