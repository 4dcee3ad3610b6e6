/*
 * Counts the installed non-system apps other than this one and collects up to ten of their icons.
 * It then hands both to AppCountUpdater on the main dispatcher. Any failure on the way clears the
 * dialog's dismiss callback and dismisses the dialog, allowing state loss.
 */
package app.browser.init

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import app.context.AppContext
import app.ui.binding.RelativeHeaderBinding
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InstalledAppsScanner(
    private val fragment: DeeplinkDialog,
    private val binding: RelativeHeaderBinding,
    private val pager: BannerViewPager<*, *>?
) {
    suspend fun scan() {
        try {
            val packageManager = fragment.context?.packageManager
            fragment.context?.packageName
            // Installed non-system apps other than this one
            val installedApps = packageManager?.let { pm ->
                val installedPackages = if (Build.VERSION.SDK_INT >= 33) {
                    pm.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
                } else {
                    pm.getInstalledPackages(0)
                }
                installedPackages.filterTo(ArrayList()) { info ->
                    val isSystemApp =
                        (info.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                    // An app is kept only if its package differs from this app's and its
                    // application info lacks FLAG_SYSTEM.
                    info.packageName != AppContext.get().packageName && !isSystemApp
                }
            }
            // Without a context the count is "0" and the drawables are null.
            val count = (installedApps?.size ?: 0).toString()
            // Icons that resolve to null are dropped before the first ten are taken.
            val drawables = installedApps?.mapNotNull { app ->
                app.packageName.getAppIcon()
            }?.take(10)
            withContext(Dispatchers.Main) {
                AppCountUpdater(fragment, count, binding, pager, drawables).update()
            }
        } catch (th: Throwable) {
            // The callback is cleared before dismissing, so the dismissal sees no callback; a
            // failing dismiss is ignored as well.
            fragment.dismissCallback = null
            try {
                fragment.dismissAllowingStateLoss()
            } catch (_: Throwable) {
            }
        }
    }
}
