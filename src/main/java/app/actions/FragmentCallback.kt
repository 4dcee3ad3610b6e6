package app.actions

import app.core4.DownloadFile
import app.core4.DownloadTaskInfo
import app.dialog.PlaylistSheetFragment
import app.ui.binding.PlaylistSheetBinding

/**
 * Runs once the playlist sheet's list was submitted: kind 7 scrolls the list to the row of the
 * video that is playing (the sheet's subtitle holds its path). Nothing happens when no row matches.
 */
class FragmentCallback(
    private val fragment: PlaylistSheetFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind != 7) return
        val binding = fragment.binding as? PlaylistSheetBinding ?: return
        val items = fragment.trackAdapter.currentList
        val index = items.indexOfFirst {
            when (it) {
                is DownloadFile -> it.fileName == fragment.subtitle
                is DownloadTaskInfo -> it.fileName == fragment.subtitle
                else -> false
            }
        }
        if (index >= 0) binding.recyclerView.scrollToPosition(index)
    }
}
