/*
 * Tracks objects passed in after a failure in a weakly held set, so each entry disappears once its
 * object is otherwise unreachable. When the auto-log setting is on, it also reports and saves the
 * throwable.
 */
package app.crash2

import app.crashdata.CrashReport
import app.crashdata.CrashShieldType
import app.download.ViewFinder
import com.facebook.FacebookSdk
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

    /**
     * Does nothing while enabled is false, which is its starting value.
     */
    @JvmStatic
    fun shieldCrash(o: Any, e: Throwable) {
        if (enabled) {
            shieldedObjects.add(o)

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ViewFinder.reportThrowable(e)
                CrashReport(e, CrashShieldType.CrashShield).save()
            }
        }
    }

    @JvmStatic
    fun isShielded(o: Any) : Boolean {
        return shieldedObjects.contains(o)
    }

    @JvmField
    val shieldedObjects: MutableSet<Any?> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmField
    var enabled = false
}
