/*
 * Handles taps on the photo viewer toolbar. Position 0 goes back, and any other position opens a
 * two-entry SearchPopup anchored to the tapped view, whose picks go to OnSearchItemClickListener.
 */
package app.player

import android.view.View
import app.bookmark.OnSearchItemClickListener
import app.home.search.SearchItem
import app.home.search.SearchPopup
import com.x.secret.browser.R
import com.x.secret.browser.ui.file.BrowsePhotoActivity
import kotlin.jvm.internal.Ref

class PhotoToolbarListener(
    private val activity: BrowsePhotoActivity,
    private val position: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (position) {
            0 -> activity.onBackPressed()
            else -> {
                val firstText = activity.getString(2131821661)
                val shareText = activity.getString(R.string.share)
                val firstItem = SearchItem(2131232330, firstText)
                val shareItem = SearchItem(2131231888, shareText)
                val items: ArrayList<SearchItem> = arrayListOf(firstItem, shareItem)
                // The click listener is built before the popup exists, so it gets a Ref that is
                // filled in once the popup is created and before it is shown.
                val popupRef: Ref.ObjectRef<SearchPopup> = Ref.ObjectRef()
                val onSearchItemClickListener = OnSearchItemClickListener(2, activity, popupRef)
                val popup = SearchPopup(activity, items, onSearchItemClickListener)
                popupRef.element = popup
                popup.showAtAnchor(view)
            }
        }
    }
}
