/*
 * Flips the category switches on the sync settings screen and keeps the stored sync setting bit
 * mask in step with them, with the action chosen by id. Id 0 goes back. Ids 1, 2 and 3 flip
 * switches c, d and f for bits 1, 2 and 4. Any other id flips switch e for bit 8.
 */
package app.sync

import android.view.View
import app.core.AuthSyncManager
import com.x.secret.browser.ui.login.SyncSettingActivity

class SyncSettingClickListener(
    private val activity: SyncSettingActivity,
    private val id: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (id) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                // The switch's old state picks the update: if it was selected, the bit is cleared
                // with an and of its inverse; if not, it is set with or. Example: mask 7 with c
                // selected becomes 7 and -2 = 6.
                SyncSettingActivity.findSwitches(activity).c.isSelected.let {
                    (activity as SyncSettingActivity).binding!!.c.isSelected = !it
                    if (it)
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() and 1.inv())
                    else
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() or 1)
                }
            }
            3 -> {
                SyncSettingActivity.findSwitches(activity).f.isSelected.let {
                    (activity as SyncSettingActivity).binding!!.f.isSelected = !it
                    if (it)
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() and 4.inv())
                    else
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() or 4)
                }
            }
            2 -> {
                SyncSettingActivity.findSwitches(activity).d.isSelected.let {
                    (activity as SyncSettingActivity).binding!!.d.isSelected = !it
                    if (it)
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() and 2.inv())
                    else
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() or 2)
                }
            }
            else -> {
                // The else branch covers every id outside 0 to 3, so any such id toggles the
                // navigation bit 8.
                SyncSettingActivity.findSwitches(activity).e.isSelected.let {
                    (activity as SyncSettingActivity).binding!!.e.isSelected = !it
                    if (it)
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() and 8.inv())
                    else
                        AuthSyncManager.setSyncSetting(AuthSyncManager.getSyncSetting() or 8)
                }
            }
        }
    }
}
