/*
 * Each test shows a ConfirmDialog on a newly set-up activity, checks its texts and presses one
 * button. It then counts which callback ran and checks that the dialog fragment was removed. The
 * counts also catch a callback that fires twice.
 */
package app.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {

    private fun show(onConfirm: () -> Unit, onCancel: () -> Unit): ConfirmDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ConfirmDialog().apply {
            setTexts("Allow file access", "Needed to save downloads")
            setButtonTexts("Allow", "Later")
            this.onConfirm = onConfirm
            this.onCancel = onCancel
        }
        dialog.showDialog(activity.supportFragmentManager)
        // Running the main looper lets the transaction from showDialog finish, so the dialog and
        // its binding exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun confirmRunsItsActionAndClosesTheSheet() {
        var confirmed = 0
        var cancelled = 0
        val dialog = show({ confirmed++ }, { cancelled++ })
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals("Allow file access", dialog.binding.tvTitle.text.toString())
        assertEquals("Allow", dialog.binding.btnConfirm.text.toString())

        dialog.binding.btnConfirm.performClick()
        // Runs the work the click posted, including the dismissal, before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, confirmed)
        assertEquals(0, cancelled)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cancelRunsOnlyTheCancelAction() {
        var confirmed = 0
        var cancelled = 0
        val dialog = show({ confirmed++ }, { cancelled++ })
        // The cancel button shows the second text passed to setButtonTexts.
        assertEquals("Later", dialog.binding.btnCancel.text.toString())

        dialog.binding.btnCancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, confirmed)
        assertEquals(1, cancelled)
        assertFalse(dialog.isAdded)
    }
}
