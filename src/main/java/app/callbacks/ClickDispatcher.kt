/*
 * Routes one View click to one of five handlers chosen by the kind given at construction, casting
 * the two stored objects to the types that handler expects. Kind 0 passes both objects and the
 * view to a9_2.a. Kind 1 forwards the tap to a row's checkbox, kind 2 resets the search tab and
 * launches a request, and kind 3 opens the bookmark editor. Any other kind handles a banner click.
 * If kind and the stored objects do not match, a ClassCastException surfaces only when the click
 * happens, not at construction.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import banner.BannerHolderItem
import banner.ViewHolderRef
import app.core4.BookmarkBean
import garbage.CleanerState
import com.blankj.utilcode.util.GsonUtils
import com.inmobi.media.a9_2
import com.inmobi.media.o8_2
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.zhpan.bannerview.BannerViewPager
import app.ui.binding.TabBinding
import app.garbage.ui.ChildViewHolder
import host.BannerHost
import kotlin.jvm.internal.Ref
import listeners.CompleteListener
import positions.PositionUtils
import requests.BytesRequestBody
import requests.DeviceListRequest
import app.coroutines.CoroutineScopes
import web.UrlEncoder
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

// Shared click listener; kind selects which handler runs.
class ClickDispatcher(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> a9_2.a(first as a9_2, second as o8_2, view)
            1 -> {
                val garbageChild = first as GarbageChild
                val childViewHolder = second as ChildViewHolder
                // While CleanerState.enabled is false the click does nothing. Otherwise every type
                // value, with or without details, ends in the same checkbox click, so tapping the
                // row acts like tapping its checkbox.
                if (CleanerState.enabled) {
                    when (garbageChild.type) {
                        0, 1 -> if (garbageChild.details == null) {
                            childViewHolder.checkBox.callOnClick()
                        } else {
                            childViewHolder.checkBox.callOnClick()
                        }

                        4 -> childViewHolder.checkBox.callOnClick()
                        14 -> childViewHolder.checkBox.callOnClick()
                        33 -> childViewHolder.checkBox.callOnClick()
                        else -> childViewHolder.checkBox.callOnClick()
                    }
                }
            }

            2 -> {
                val fragment = first as SearchTabFragment
                val input = second as Ref.ObjectRef<Any?>
                (fragment.binding!! as TabBinding).searchView.reset()
                // The web URL test decides which request block is launched. Both blocks get the
                // same ref.
                if (UrlEncoder.isWebUrl(input.element as String)) {
                    // The block is launched on the scope from CoroutineScopes.appScope, and this
                    // click does not wait for it.
                    CoroutineScopes.appScope().launch(block = DeviceListRequest(input, null) as suspend CoroutineScope.() -> Unit)
                } else {
                    CoroutineScopes.appScope().launch(block = BytesRequestBody(input, null) as suspend CoroutineScope.() -> Unit)
                }
                // Runs right after the launch, so the search is reset before the launched block
                // has necessarily finished.
                fragment.resetSearch(false)
            }

            3 -> {
                val tabFragment = first as WebViewTabFragment
                val bookmark = second as BookmarkBean
                val context = tabFragment.context
                // An explicit Intent that targets BookmarkCreateActivity.
                val intent = Intent(context, BookmarkCreateActivity::class.java)
                // The bookmark goes in converted by GsonUtils under intent_bookmark, and
                // intent_bookmark_edit is set to true.
                intent.putExtra("intent_bookmark", GsonUtils.getGson().toJson(bookmark))
                intent.putExtra("intent_bookmark_edit", true)
                tabFragment.startActivity(intent)
            }

            else -> {
                val bannerItem = first as BannerHolderItem
                val viewHolderRef = second as ViewHolderRef
                // The position is read when the click happens, not when the listener was created.
                val position = viewHolderRef.adapterPosition
                // A position of -1 means the holder has no adapter position. In that case, or when
                // no click listener is set, the click is ignored.
                if (bannerItem.clickListener != null && position != -1) {
                    PositionUtils.realPosition(position, bannerItem.realCount())
                    val listener = bannerItem.clickListener!!
                    val pager = listener.u as BannerViewPager
                    val completeListener = listener.v as CompleteListener
                    (completeListener.owner as BannerHost).onBannerClick()
                    // The pager moves to the raw adapter position only when the listener's n flag
                    // is true.
                    if (listener.n) pager.y.setCurrentItem(position)
                }
            }
        }
    }
}
