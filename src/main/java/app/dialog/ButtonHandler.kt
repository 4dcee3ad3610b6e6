/*
 * Click handler: action 0 or 1 calls DefaultBrowserFragment.onActionClicked with the fragment, and
 * any other action dismisses it, allowing state loss.
 */
package app.dialog

import android.view.View

class ButtonHandler(
    private val fragment: DefaultBrowserFragment,
    private val action: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (action) {
            0 -> DefaultBrowserFragment.onActionClicked(fragment)
            1 -> DefaultBrowserFragment.onActionClicked(fragment)
            else -> fragment.dismissAllowingStateLoss()
        }
    }
}
