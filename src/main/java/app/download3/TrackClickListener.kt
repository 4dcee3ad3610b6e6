package app.download3

import android.view.View
import app.video.MediaInfo

/**
 * A tap on a row of the download dialog's resolution picker: the row's MediaInfo becomes the
 * adapter's selection (the one confirmDownload of [dialog] uses) and the rows are redrawn.
 */
class TrackClickListener(
    val holder: TrackViewHolder,
    val adapter: TrackAdapter,
    val dialog: DownloadTipsDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        val position = holder.bindingAdapterPosition
        if (position == -1) return
        adapter.selected = adapter.items[position] as MediaInfo?
        adapter.notifyDataSetChanged()
    }
}
