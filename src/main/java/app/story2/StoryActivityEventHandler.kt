/*
 * Routes values from FlowBus collectors and view click listeners into updates of a StoryActivity,
 * choosing the branch by the integer the handler was built with (the reader's collectors pass 1
 * and 2). Page results rebuild or resize the pager, move to the right page and prefetch the
 * neighbouring chapter at either end. Network events repeat that prefetch, and chapter lists size
 * the pages and hand off to loadStoryChapters. Error codes, rewards and button clicks switch the
 * loading, error and no-network layouts and restart loading. Branches read and write shared
 * activity fields such as chapterList, retryOnNetwork and loadingDialog, so the order events
 * arrive in decides what later branches see.
 */
package app.story2

import android.view.View
import androidx.core.view.GravityCompat
import app.ads2.AdManager
import app.analytics.AnalyticsReporter
import app.core.scope
import app.core3.NetworkEvent
import app.core3.RewardEvent
import app.util.CursorUtil
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import app.device.DeviceInfo
import com.x.secret.browser.R
import com.x.secret.browser.api.model.StoryChapterItem
import com.x.secret.browser.ui.story.main.StoryActivity
import kotlinx.coroutines.launch
import app.ui.binding.errorLayout
import app.ui.binding.loadFailedLayout
import app.ui.binding.loadingView
import app.ui.binding.noNetworkLayout

/** Observer and click callbacks of [StoryActivity]; [eventId] selects which one runs. */
class StoryActivityEventHandler(
    val activity: StoryActivity,
    val eventId: Int,
) : (Any?) -> Unit {
    /**
     * Each branch casts value to the type its id expects, so a value of another type throws
     * ClassCastException; only id 0 accepts null, and it returns at once.
     */
    override fun invoke(value: Any?) {
        when (eventId) {
            0 -> {
                val w = value as PageDetailResult? ?: return
                activity.chapterList = w
                val pager = activity.pagerAdapter
                val c = w.pages
                // An existing adapter is only resized when the result is not flagged reload; a
                // reload, or the first result, gets a new adapter and an offscreen limit of two
                // pages.
                if (pager != null && !w.reload) {
                    pager.count = c.size
                    pager.notifyDataSetChanged()
                } else {
                    activity.pagerAdapter = StoryPagerAdapter(activity, c.size)
                    activity.binding!!.viewPager.setOffscreenPageLimit(2)
                    activity.binding!!.viewPager.setAdapter(activity.pagerAdapter)
                }
                activity.chapterList?.let {
                    val ps = it.pages
                    // When the first page has height 1, the hint is hidden, and at index 0 the
                    // chapter adapter's selection picks the item: -1 shows item 0, any other
                    // selection shows item 1.
                    if (ps[0].height == 1) {
                        activity.binding!!.hintView.visibility = View.GONE
                        val adp = activity.binding!!.chapterRecycler.adapter as StoryChapterAdapter
                        val y = adp.selectedChapter
                        if (w.index == 0) {
                            if (y == -1) {
                                // Each analytics flag is cleared before its event is tracked, so
                                // the event is sent at most once for each time the flag is set.
                                if (activity.shouldLogDetailHome) {
                                    activity.shouldLogDetailHome = false
                                    AnalyticsReporter.trackEvent("XB_Libri_view_detail_home")
                                }
                                activity.binding!!.viewPager.setCurrentItem(0, false)
                            } else {
                                if (activity.shouldLogDetail) {
                                    activity.shouldLogDetail = false
                                    AnalyticsReporter.trackEvent("XB_Libri_view_detail")
                                }
                                activity.binding!!.viewPager.setCurrentItem(1, false)
                            }
                        } else {
                            if (activity.shouldLogDetail) {
                                activity.shouldLogDetail = false
                                AnalyticsReporter.trackEvent("XB_Libri_view_detail")
                            }
                            activity.binding!!.viewPager.setCurrentItem(w.index, false)
                        }
                    } else {
                        if (activity.shouldLogDetail) {
                            activity.shouldLogDetail = false
                            AnalyticsReporter.trackEvent("XB_Libri_view_detail")
                        }
                        activity.binding!!.viewPager.setCurrentItem(w.index, false)
                    }
                    // Landing on the first or last page prefetches a neighbour: endOffset - 1 with
                    // true at index 0, or endOffset + 1 with false at the last index. For example,
                    // with 5 pages at index 4 the call gets ps[4].endOffset + 1. With a single
                    // page only the first case runs.
                    if (w.index == 0) {
                        activity.loadChapter(ps[w.index].endOffset - 1, true)
                    } else if (w.index == ps.size - 1) {
                        activity.loadChapter(ps[w.index].endOffset + 1, false)
                    }
                }
                // The dialog is dismissed and dropped after the pager has been positioned.
                activity.loadingDialog?.dismiss()
                activity.loadingDialog = null
            }
            1 -> {
                val event = value as NetworkEvent
                // Only the first connected or available event after the -2 error set
                // retryOnNetwork acts: it clears the flag and repeats the edge prefetch for the
                // pager's current item.
                if (activity.isActivityGone()) return
                if (activity.retryOnNetwork)
                    if (event.isConnected || event.isAvailable) {
                        activity.retryOnNetwork = false
                        activity.chapterList?.let {
                            val i = activity.binding!!.viewPager.currentItem
                            val ps = it.pages
                            if (i == 0) {
                                activity.loadChapter(ps[i].endOffset - 1, true)
                            } else if (i == ps.size - 1) {
                                activity.loadChapter(ps[i].endOffset + 1, false)
                            }
                        }
                    }
            }
            2 -> {
                if (activity.isActivityGone()) return
                // The banner is refreshed only when an ad is loaded, no banner is showing and
                // banners are not disabled; in every other case the event is ignored.
                if (AdManager.getInstance().getLoadedAd() == null || activity.bannerAd != null || activity.bannerDisabled) return
                activity.refreshBannerAd()
            }
            3 -> {
                // Rewards for any other placement are ignored.
                if ("Libri_Unlock_Reward" == (value as RewardEvent).placement)
                    activity.reloadChapters()
            }
            4, 5, 6, 7 -> handleClick(value as View)
            8 -> {
                // Id 8 receives an error code: -4 shows the load-failed layout with the status
                // colour, -2 arms the network retry, and other codes get only the dialog dismissal
                // and the toast that every code gets.
                when ((value as Number).toInt()) {
                    -4 -> {
                        CursorUtil.setStatusBarColor(activity, activity.getColor(R.color.status_color))
                        activity.binding!!.errorLayout.visibility = View.VISIBLE
                        activity.binding!!.loadFailedLayout.visibility = View.VISIBLE
                        activity.binding!!.loadingView.visibility = View.GONE
                    }
                    -2 -> {
                        activity.retryOnNetwork = true
                    }
                }
                if (activity.loadingDialog != null) {
                    activity.loadingDialog?.dismiss()
                }
                ToastUtils.showShort(R.string.error_get_chapter)
            }
            else -> {
                // Any other id receives the chapter list. The page size is set here from the
                // screen: width minus 30dp on each side, and height minus the status bar and
                // 120dp. For example, a 1080px screen at density 3 gives 1080 - 90*2 = 900px.
                val list = value as List<StoryChapterItem?>
                val adp = activity.binding!!.chapterRecycler.adapter as StoryChapterAdapter
                adp.pageWidth = DeviceInfo.displayMetrics().widthPixels - com.blankj.utilcode.util.SizeUtils.dp2px(30f) * 2
                adp.pageHeight = DeviceInfo.displayMetrics().heightPixels - CursorUtil.getStatusBarHeight() - com.blankj.utilcode.util.SizeUtils.dp2px(120f)
                adp.submitList(list as List<Any>)
                val book = activity.book
                // Without a book the list is shown but no pages are requested.
                if (book != null) {
                    scope.launch {
                        loadStoryChapters(activity, book, adp, list)
                    }
                }
            }
        }
    }

    /**
     * Click ids: 4 goes back, 5 opens the drawer on the end side, 6 retries after lost network,
     * and 7 or any other id retries after a load failure.
     */
    fun handleClick(view: View) {
        when (eventId) {
            4 -> activity.onBackPressed()
            5 -> {
                val drawer = activity.binding!!.drawerLayout
                drawer.openDrawer(GravityCompat.END)
            }
            6 -> {
                // The click does nothing unless the no-network flag is set and the device now
                // reports a connection. When both hold, it reloads both the chapter list and the
                // story.
                if (activity.noNetwork && NetworkUtils.isConnected()) {
                    activity.noNetwork = false
                    CursorUtil.setStatusBarColor(activity, activity.getColor(R.color.theme_color))
                    activity.binding!!.noNetworkLayout.visibility = View.GONE
                    activity.binding!!.errorLayout.visibility = View.GONE
                    activity.binding!!.loadingView.visibility = View.VISIBLE
                    activity.loadChapterList()
                    activity.loadStory()
                }
            }
            else -> {
                // The error layouts are hidden and the loading view is shown before reloadChapters
                // is launched in a coroutine.
                CursorUtil.setStatusBarColor(activity, activity.getColor(R.color.theme_color))
                activity.binding!!.loadFailedLayout.visibility = View.GONE
                activity.binding!!.errorLayout.visibility = View.GONE
                activity.binding!!.loadingView.visibility = View.VISIBLE
                scope.launch {
                    activity.reloadChapters()
                }
            }
        }
    }
}
