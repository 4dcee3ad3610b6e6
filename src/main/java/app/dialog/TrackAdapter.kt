/*
 * Supplies the rows for the playlist sheet's list. The item list and change detection come from
 * MediaListAdapter with a MediaDiffCallback, and this class only builds each row.
 * onCreateViewHolder inflates the row layout, verifies its child views, wraps six of them in a
 * MediaItemBinding and returns a TrackViewHolder tied to this adapter, which gives the holder
 * access to the owning fragment. formatDuration turns milliseconds into a clock-style string.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.download.ViewFinder
import app.download3.AppHelpers
import app.ui.adapter.MediaDiffCallback
import app.ui.adapter.MediaListAdapter
import app.ui.binding.MediaItemBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView

/**
 * fragment is public so that TrackViewHolder can pass it to its click action.
 */
class TrackAdapter(
    val fragment: PlaylistSheetFragment
) : MediaListAdapter(MediaDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The row is inflated with parent for its layout params but not attached, because
        // RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(2131558880, parent, false)
        // missingId tracks the ID being looked up, so the exception names the first missing child
        // view.
        var missingId = 2131362594
        val overlayView: View? = ViewFinder.findView(2131362594, view)
        if (overlayView != null) {
            missingId = 2131363002
            val thumbnail = ViewFinder.findView(2131363002, view) as ShapeableImageView?
            if (thumbnail != null) {
                missingId = 2131363030
                if ((ViewFinder.findView(2131363030, view) as AppCompatImageView?) != null) {
                    missingId = 2131363128
                    if ((ViewFinder.findView(2131363128, view) as LinearLayoutCompat?) != null) {
                        missingId = 2131363231
                        val animationView = ViewFinder.findView(2131363231, view) as LottieAnimationView?
                        if (animationView != null) {
                            missingId = 2131364002
                            if ((ViewFinder.findView(2131364002, view) as AppCompatTextView?) != null) {
                                missingId = 2131364029
                                val subtitleView = ViewFinder.findView(2131364029, view) as AppCompatTextView?
                                if (subtitleView != null) {
                                    missingId = 2131364034
                                    if ((ViewFinder.findView(2131364034, view) as AppCompatTextView?) != null) {
                                        missingId = 2131364066
                                        val titleView = ViewFinder.findView(2131364066, view) as AppCompatTextView?
                                        if (titleView != null) {
                                            val root = view as FrameLayout
                                            // Four looked-up views (an image, a layout and two
                                            // text views) are only checked for presence and are
                                            // not kept in the binding.
                                            val itemBinding = MediaItemBinding(
                                                root,
                                                overlayView,
                                                thumbnail,
                                                animationView,
                                                subtitleView,
                                                titleView
                                            )
                                            return TrackViewHolder(this, itemBinding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    companion object {
        /**
         * Hours appear only when nonzero, while minutes and seconds always appear, and each value
         * below 10 goes through AppHelpers.concatStringLong with "0". For example, 45,296,000 ms
         * gives 12 hours; 45,296,000 % 3,600,000 = 2,096,000 gives 34 minutes; 45,296,000 % 60,000
         * = 56,000 gives 56 seconds; the result is "12:34:56".
         */
        @JvmStatic
        fun formatDuration(durationMs: Long): String {
            // Integer division drops any remainder below one second, and hours have no cap:
            // 360,000,000 ms yields 100, printed in full.
            val hours = durationMs / (60 * 60 * 1000)
            val minutes = (durationMs % (60 * 60 * 1000)) / (60 * 1000)
            val seconds = (durationMs % (60 * 1000)) / 1000

            val sb = StringBuilder()

            // For 65,000 ms the hour count is 0, so only the minutes and seconds fields are built.
            if (hours != 0L) {
                sb.append(if (hours < 10) AppHelpers.concatStringLong("0", hours) else hours).append(':')
            }
            sb.append(if (minutes < 10) AppHelpers.concatStringLong("0", minutes) else minutes).append(':')
            sb.append(if (seconds < 10) AppHelpers.concatStringLong("0", seconds) else seconds)

            return sb.toString()
        }
    }
}
