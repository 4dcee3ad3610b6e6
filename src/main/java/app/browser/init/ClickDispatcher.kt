/*
 * A click function object that passes any View click to dialog.handleDeeplinkClick(). Both
 * branches of the when do the same thing, so index never changes what happens.
 */
package app.browser.init

import android.view.View

class ClickDispatcher(private val dialog: DeeplinkDialog, private val index: Int) : (View) -> Unit {
    private fun handleClick(view: View) {
        when (index) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
                val b = DeeplinkDialog.defaultIndex
                dialog.handleDeeplinkClick()
            }
            else -> {
                val b = DeeplinkDialog.defaultIndex
                dialog.handleDeeplinkClick()
            }
        }
    }

    /**
     * Lets an instance be used wherever a (View) -> Unit click handler is expected.
     */
    override fun invoke(p1: View) {
        handleClick(p1)
    }
}
