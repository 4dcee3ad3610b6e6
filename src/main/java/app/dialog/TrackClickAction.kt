package app.dialog

import android.view.View
import app.core4.Countable
import app.core4.DownloadFile
import app.core4.DownloadTask

/**
 * App part of ViewCallbackLambda, which stays out as a library merge (README): a click on a
 * playlist row hands the row's file name to the sheet's callback and closes the sheet.
 */
class TrackClickAction(
    private val fragment: PlaylistSheetFragment,
    private val holder: TrackViewHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // A null item, or one that is neither DownloadFile nor DownloadTask, yields no name.
        val media = fragment.trackAdapter.getItem(holder.absoluteAdapterPosition) as Countable?
        val name = when (media) {
            is DownloadFile -> media.fileName
            is DownloadTask -> media.fileName
            else -> null
        }
        // A null or empty name skips the callback, but the sheet is still dismissed.
        if (!name.isNullOrEmpty()) {
            fragment.onSortChanged?.invoke(fragment.selectedTab, name)
        }
        fragment.dismissAllowingStateLoss()
    }
}
