/*
 * Forwards a row's size selection from the trash list to GarbageActivity.changeChooseTrashSize,
 * passing the trash size, then totalSizeText, then allSizeText. The object is a plain
 * four-argument function, so it can be handed to code that expects a Function4 or called through
 * onChooseTrashSizeChanged.
 */
package app.garbage.ui

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlin.jvm.functions.Function4

class ChooseTrashSizeFunction(
    private val receiver: GarbageActivity,
    val mode: Int
) : Function4<Int, Int, String, String, Unit> {
    /**
     * The activity is given only trashSize and the two texts, in the order size, total text, all
     * text.
     */
    override fun invoke(trashSize: Int, convertSize: Int, totalSizeText: String, allSizeText: String) {
        when (mode) {
            0 -> {
                receiver.changeChooseTrashSize(trashSize, totalSizeText, allSizeText)
            }
            else -> {
                receiver.changeChooseTrashSize(trashSize, totalSizeText, allSizeText)
            }
        }
    }

    /** The list's call form: a row's selection changed the chosen size. */
    fun onChooseTrashSizeChanged(trashSize: Int, convertSize: Int, totalSizeText: String, allSizeText: String) =
        invoke(trashSize, convertSize, totalSizeText, allSizeText)
}
