package common

import android.content.res.Configuration
import app.context.AppContext

/** Whether the system shows the dark theme. */
object ThemeState {
    @JvmStatic
    fun isDarkMode(): Boolean {
        val mode = AppContext.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }
}
