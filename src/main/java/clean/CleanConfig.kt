package clean

import androidx.collection.ArrayMap
import com.x.secret.browser.ui.garbage.bean.AppInfo

/**
 * The installed apps the junk scan walks (DebugFlags.cleanConfig): "install_app_key" holds every
 * package, "no_system_app_key" those without FLAG_SYSTEM.
 */
typealias CleanConfig = ArrayMap<String, ArrayList<AppInfo>>
