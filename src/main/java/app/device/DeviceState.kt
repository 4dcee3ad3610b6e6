package app.device

import android.content.Context
import android.os.PowerManager
import app.context.AppContext

/** State of the device that the pushes look at. */
object DeviceState {
    /** True while the screen is on (interactive). */
    @JvmStatic
    fun isScreenOn(): Boolean {
        val power = AppContext.get().getSystemService(Context.POWER_SERVICE) as? PowerManager
        return power?.isInteractive ?: true
    }
}
