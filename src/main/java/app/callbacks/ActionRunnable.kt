/*
 * Defers one action behind a single Runnable: the kind fixed at construction picks a branch in
 * run, which casts the stored target to the type that branch expects and acts on it. Kinds 0 to 16
 * pass the target to static helpers, and the rest start a service, throttle a refresh, adjust
 * views or clear flags. Casts are unchecked until run executes, so a kind paired with the wrong
 * target type throws ClassCastException on whatever thread runs it. Any kind outside 0 to 28,
 * negatives included, treats the target as a BannerViewPager.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.inmobi.media.e8_2
import com.inmobi.media.ef_2
import com.inmobi.media.g1_2
import com.inmobi.media.m1_2
import com.inmobi.media.n0_2
import com.inmobi.media.qe_2
import com.inmobi.media.u0_2
import com.inmobi.media.u2_2
import com.inmobi.media.ub_2
import com.inmobi.media.v4_2
import com.inmobi.media.we_2
import com.inmobi.media.y1_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity
import com.x.secret.browser.ui.file.GesturePlayerView
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.vip.GradientTextView
import com.zhpan.bannerview.BannerViewPager
import app.ui.binding.ActivityCreateBookmarkFolderBinding
import app.ui.binding.TabFragmentBinding
import app.context.AppContext
import app.monitor.SystemDialogReceiver
import app.receiver.SystemDialogRefreshTask
import app.service.BaseIntentService
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class ActionRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> e8_2.a(target as e8_2)
            1 -> ef_2.a(target as ef_2)
            2 -> g1_2.a(target as g1_2)
            3 -> m1_2.a(target as m1_2)
            4 -> n0_2.c.a(target as n0_2)
            5 -> qe_2.a(target as qe_2)
            6 -> u0_2.a(target as u0_2)
            7 -> u2_2.b_2.a(target as List<*>)
            8 -> ub_2.a(target as ub_2)
            9 -> v4_2.a(target as v4_2)
            10 -> we_2.a(target as we_2)
            11 -> y1_2.a(target as y1_2)
            12 -> InMobiUnifiedIdService.a(target as InMobiUserDataModel)
            13 -> InMobiUnifiedIdService.b(target as InMobiUnifiedIdInterface)
            14 -> gg.f_2.a((target as com.google.gson.internal.e_2).n as gg.f_2)
            15 -> {
                val action = (target as hg.a_2).a
                action.b = false
                action.a()
            }
            16 -> com.quarilin.ads.mediation.banner.e_2.b(
                target as com.quarilin.ads.mediation.banner.d_2
            )
            17 -> {
                val t = target as BaseApplication
                try {
                    // startService can throw IllegalStateException when background service starts
                    // are not allowed; the catch prints it so the running thread survives.
                    t.startService(Intent(t, BaseIntentService::class.java))
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
            18 -> {
                val r = target as SystemDialogReceiver
                AppContext.ensureInitialized()
                // Refresh at most once every 10 seconds
                if (System.currentTimeMillis() - r.lastRefreshTime > 10000L) {
                    // The timestamp is stored before the task launches, so runs within the next 10
                    // s are skipped even while it is still busy: last refresh at 1000 ms and a run
                    // at 9000 ms gives 8000 and is skipped, while 11001 ms gives 10001 and
                    // refreshes.
                    r.lastRefreshTime = System.currentTimeMillis()
                    ai.s_2.a.launch(block = SystemDialogRefreshTask(null) as suspend CoroutineScope.() -> Unit)
                }
            }
            19 -> {
                val bs = target as View
                // The sheet's parent must carry CoordinatorLayout.LayoutParams or this cast
                // throws; any other behavior type gives null and the call is skipped.
                // measuredHeight is 0 until a measure pass has run.
                val p = bs.parent as View
                val behavior =
                    (p.layoutParams as CoordinatorLayout.LayoutParams).behavior as? BottomSheetBehavior<*>
                // Size the bottom sheet to its measured content
                behavior?.B(bs.measuredHeight)
            }
            20 -> {
                val act = target as CreateBookmarkFolderActivity
                (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(
                        (act.binding!! as ActivityCreateBookmarkFolderBinding).folderNameInput,
                        InputMethodManager.SHOW_IMPLICIT
                    )
            }
            21 -> {
                val pv = target as GesturePlayerView
                // The custom error is cleared before the restart so the earlier message is not
                // left showing during the new attempt.
                pv.setCustomErrorMessage(null)
                pv.restartPlayback()
            }
            22 -> {
                val g = target as GarbageActivity
                // Skipped when isInvalid is true or the adapter is null; a throw from the refresh
                // is printed, not propagated.
                if (!g.isInvalid()) {
                    try {
                        g.adapter?.notifyDataSetChanged()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }
            23 -> {
                val f = target as WebViewTabFragment
                // Returns early when the fragment has no activity or its activity is finishing or
                // destroyed, so views of a closing screen are never touched.
                val a = f.activity ?: return
                if (a.isFinishing || a.isDestroyed) return
                try {
                    val noSearch = f.searchTitle.length == 0
                    // The home look applies only when the search title is empty and historyIndex
                    // is 0: with title "" and index 0 the home icon shows and title and favicon
                    // hide, with index 2 nothing changes. Any exception here is swallowed.
                    if (noSearch && f.historyIndex == 0) {
                        (f.binding!! as TabFragmentBinding).iconBackground
                            .setBackgroundResource(R.drawable.home_tab_icon_bg_selected)
                        (f.binding!! as TabFragmentBinding).homeIcon.setColorFilter(
                            AppContext.getContext().getColor(R.color.colorPrimary),
                            PorterDuff.Mode.SRC_IN
                        )
                        (f.binding!! as TabFragmentBinding).homeIcon.visibility = View.VISIBLE
                        (f.binding!! as TabFragmentBinding).titleView.visibility = View.GONE
                        (f.binding!! as TabFragmentBinding).favicon.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }
            }
            24 -> GradientTextView.updateGradient(target as GradientTextView)
            25 -> {
                val b = target as al.p_2
                // Each view from x.h_2.G(b) goes with the release visitor to cc.g_2.w0 before
                // removeAllViews detaches the children.
                for (v in x.h_2.G(b)) {
                    cc.g_2.w0(b.`getReleaseViewVisitor$div_release`(), v)
                }
                b.removeAllViews()
            }
            26 -> {
                val t = target as al.i0_2
                t.k = false
            }
            27 -> {
                val t = target as bl.c_2
                // t.a(t.a, true) runs only if d was set, and d is cleared either way, so a repeat
                // run does nothing until d is set again.
                if (t.d) t.a(t.a, true)
                t.d = false
            }
            28 -> (target as om.j0_2).requestLayout()
            else -> BannerViewPager.b(target as BannerViewPager)
        }
    }
}
