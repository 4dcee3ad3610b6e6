/*
 * Acts as a click or choice callback for the clear-browsing-data screen, and kind picks the
 * behaviour. Kind 0 goes back, kind 2 opens the time-range dialog, kind 1 applies the chosen
 * range, and any other kind starts clearing the selected items. The dialog is given a new kind 1
 * instance, so the user's choice comes back through invoke.
 */
package app.browser2

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.ChoiceDialogFragment
import com.x.secret.browser.ui.home.ClearBrowserDataActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearClickListener(
    private val activity: ClearBrowserDataActivity,
    private val kind: Int,
) : Function1<Any, Unit> {

    fun onClick(view: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            2 -> {
                // Let the user pick the time range; the choice comes back as kind 1
                val dialog = ChoiceDialogFragment()
                dialog.onChoice = ClearClickListener(activity, 1)
                dialog.checkedIndex = activity.selectedOption
                val supportFragmentManager = activity.supportFragmentManager
                dialog.showDialog(supportFragmentManager)
            }
            else -> {
                val activity2 = activity
                // Nothing is launched when the adapter is missing or no item is selected.
                // Otherwise the clearing task runs on the IO dispatcher inside the activity's
                // lifecycle scope.
                val selectedItems = activity2.adapter?.items?.filter { it.selected }
                val selected = selectedItems
                if (selected != null && selected.isNotEmpty()) {
                    activity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { ClearBrowsingDataTask(activity, selected).run(this) }
                    )
                }
            }
        }
    }

    override operator fun invoke(it: Any) {
        when (kind) {
            0 -> onClick(it as View)
            1 -> {
                val checked = (it as Number).toInt()
                activity.selectedOption = checked
                activity.updateHint()
                activity.updateSummary()
            }
            else -> onClick(it as View)
        }
    }
}
