/*
 * Serves as one callback object for many screens, with kind picking the action and receiver
 * holding the object it acts on. invoke is the entry point: kind 0 fans its argument out to a list
 * of functions, and kinds 7, 14 and 26 run service, dialog and location actions. The listed click
 * kinds cast the argument to a View and go to onClick, and any other kind returns Unit without
 * doing anything. onClick casts receiver to the activity, fragment or widget its kind expects, so
 * a receiver of another type fails at that cast. Every path of invoke returns Unit.
 */
package app.snapshot

import app.analytics.AnalyticsReporter
import android.animation.ValueAnimator
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import app.story2.AlphaAnimationListener
import app.story2.StoryAnimatorListener
import app.lifecycle.BaseActivity
import callbacks.DialogCallback
import com.google.android.gms.location.LocationRequest
import com.x.secret.browser.push.service.ForegroundService
import com.x.secret.browser.ui.file.FileManagerActivity
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.garbage.ui.GarbageEndActivity
import com.x.secret.browser.ui.home.MeActivity
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.widget.SearchContentBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import com.x.secret.browser.ui.home.widget.SearchWebBar
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.scan.ScanDemoActivity
import com.x.secret.browser.ui.story.StoryTabFragment
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.StoryListActivity
import com.x.secret.browser.ui.story.main.StoryPageFragment
import com.x.secret.browser.ui.story.main.widget.StoryLockView
import com.x.secret.browser.ui.task.TaskEndActivity
import app.ui.binding.StoryBinding
import app.dialog.MessageSheet
import app.dialog.ConfirmDialog
import app.dialog.ChoiceDialogFragment
import app.files.GarbageItem
import app.locale.LanguageModel
import location.LocationTracker
import app.garbage.ui.GarbageNavigator
import notifications.NotificationIds
import app.weather.OpenBannerFragment
import app.coroutines.CoroutineScopes
import app.tabs.FragmentHolder
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * receiver is stored untyped and each branch casts it to its own type; because kind never changes,
 * the same instance always takes the same branch.
 */
class DispatchLambda(
    val receiver: Any?,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kinds without their own branch here, 25 among them, treat receiver as an OpenBannerFragment.
     */
    fun onClick(view: View) {
        when (kind) {
            // Kind 6 only finishes the activity, while kinds 10, 11, 13, 19 and 21 call
            // onBackPressed instead.
            6 -> {
                val activity = receiver as BaseActivity<*, *>
                activity.finish()
            }
            8 -> {
                val bottomSheet = receiver as ChoiceDialogFragment
                // Reports the first selected option
                for (index in 0..<bottomSheet.itemViews.size) {
                    if ((bottomSheet.checkViews[index] as View).isSelected) {
                        bottomSheet.onConfirm?.invoke(index)
                        break
                    }
                }
                bottomSheet.dismissAllowingStateLoss()
            }
            9 -> {
                val bottomSheet = receiver as MessageSheet
                bottomSheet.onConfirm?.invoke()
                bottomSheet.dismissAllowingStateLoss()
            }
            10 -> {
                val compatActivity = receiver as FileManagerActivity
                compatActivity.onBackPressed()
            }
            11 -> {
                val compatActivity = receiver as GarbageActivity
                compatActivity.onBackPressed()
            }

            12 -> {
                val compatActivity = receiver as GarbageEndActivity
                // Logs the click with source "process", calls GarbageNavigator.openScan with false
                // and then finishes this activity.
                AnalyticsReporter.logEventWithSource(
                    AnalyticsReporter.INSTANCE,
                    "XB_result_rec_click",
                    "process",
                )
                GarbageNavigator.openScan(compatActivity, false)
                compatActivity.finish()
            }

            13 -> {
                val compatActivity = receiver as MeActivity
                compatActivity.onBackPressed()
            }

            15 -> {
                val ctx = receiver as Context
                AnalyticsReporter.logEvent(AnalyticsReporter.INSTANCE, "XB_qrcode_enter_pg")
                ctx.startActivity(Intent(ctx, ScanActivity::class.java))
            }

            16 -> {
                val textView = receiver as SearchContentBar
                textView.binding.etSearch.setText("")
            }

            17 -> {
                val textView = receiver as SearchInputBar
                textView.binding.etSearch.setText("")
                textView.setAction(0)
            }

            18 -> {
                val searchWebBar = receiver as SearchWebBar
                val action = searchWebBar.action
                // Hides the search bar of the action's fragment only when an action is set; the
                // text is cleared in both cases.
                if (action != null) {
                    (action as FragmentHolder).fragment.hideSearchBar()
                }
                searchWebBar.binding.etSearch.setText("")
            }

            19 -> {
                val compatActivity = receiver as ScanDemoActivity
                compatActivity.onBackPressed()
            }
            20 -> {
                // Offline clicks do nothing, so the refresh indicator is only shown when a load is
                // actually launched; loadCategories runs in the shared CoroutineScopes.scope.
                if (com.blankj.utilcode.util.NetworkUtils.isConnected()) {
                    val fragment = receiver as StoryTabFragment
                    fragment.binding.refreshLayout.setRefreshing(true)
                    val viewModel = fragment.viewModel
                    CoroutineScopes.scope.launch { viewModel.loadCategories() }
                }
            }
            21 -> {
                val compatActivity = receiver as StoryListActivity
                compatActivity.onBackPressed()
            }
            22 -> {
                val fragment = receiver as StoryPageFragment
                val storyActivity = fragment.activity as StoryActivity
                // The !! throws if the activity's binding is not set yet.
                val binding = storyActivity.binding!!
                // Visibility 0 is View.VISIBLE: a shown overlay fades alpha from 1 to 0 over 300
                // ms, and a hidden one fades in from 0 to 1 over 500 ms. Each path first sets a
                // status bar colour, then attaches listeners built in mode 0 or 1 on the activity.
                if ((binding as StoryBinding).overlayView.getVisibility() == 0) {
                    storyActivity.window.statusBarColor = storyActivity.getColor(2131099767)
                    val ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f)
                    ofFloat.addUpdateListener(AlphaAnimationListener(storyActivity, 0))
                    ofFloat.setDuration(300)
                    ofFloat.addListener(StoryAnimatorListener(storyActivity, 0))
                    ofFloat.start()
                } else {
                    storyActivity.window.statusBarColor = storyActivity.getColor(2131099757)
                    val ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f)
                    ofFloat2.addUpdateListener(AlphaAnimationListener(storyActivity, 1))
                    ofFloat2.setDuration(500)
                    ofFloat2.addListener(StoryAnimatorListener(storyActivity, 1))
                    ofFloat2.start()
                }
            }
            23 -> {
                val lockView = receiver as StoryLockView
                lockView.unlockWithRewardAd()
            }
            24 -> {
                // The event is logged before the receiver cast, so it is recorded even when the
                // cast then fails.
                AnalyticsReporter.logEventWithSource(
                    AnalyticsReporter.INSTANCE,
                    "XB_result_rec_click",
                    "clean",
                )
                val compatActivity = receiver as TaskEndActivity
                GarbageNavigator.open(compatActivity, GarbageItem.PROCESS_END, true, 8)
            }
            else -> {
                val bottomSheet = receiver as OpenBannerFragment
                bottomSheet.onDismiss?.invoke()
                // onDismiss is invoked before the sheet is dismissed and is skipped when null.
                bottomSheet.dismissAllowingStateLoss()
            }
        }
    }

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = receiver as List<Function1<Any?, Any?>>
                // Each function gets the same argument in list order and its return value is
                // discarded; DailyAdapter builds this kind from a copy of the observer list taken
                // under its lock.
                list.forEach { f -> f.invoke(p) }
                Unit
            }
            7 -> {
                val notification = p as Notification
                with(receiver as ForegroundService) {
                    // Nothing happens unless isAllowed is true. On API 29 and above the
                    // three-argument startForeground is tried first; if any call throws, the
                    // two-argument form is retried, and a second failure is swallowed so invoke
                    // never throws from here.
                    if (ForegroundService.Companion.isAllowed()) {
                        try {
                            if (Build.VERSION.SDK_INT >= 29) startForeground(
                                NotificationIds.FOREGROUND_ID,
                                notification,
                                1,
                            ) else startForeground(NotificationIds.FOREGROUND_ID, notification)
                        } catch (t: Throwable) {
                            @Suppress("SwallowedException")
                            try {
                                startForeground(NotificationIds.FOREGROUND_ID, notification)
                            } catch (t2: Throwable) {
                                // Do nothing
                            }
                        }
                    }
                }
                Unit
            }
            6, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 -> {
                // The argument must be the clicked View, though onClick itself never reads it.
                onClick(p as View)
                Unit
            }
            14 -> {
                val language = p as LanguageModel
                val fragment = receiver as MeTabFragment
                val compatActivity = fragment.activity
                // Without an attached activity the click is ignored and no dialog is shown; on
                // confirm, DialogCallback receives the fragment, the dialog and the chosen
                // language.
                if (compatActivity != null) {
                    val bottomSheet = ConfirmDialog()
                    bottomSheet.setTitleAndDesc(
                        compatActivity.getString(2131821324),
                        compatActivity.getString(2131821743)
                    )
                    bottomSheet.setButtonTexts(
                        compatActivity.getString(2131821201),
                        compatActivity.getString(2131821236)
                    )
                    bottomSheet.onConfirm =
                        DialogCallback(fragment, bottomSheet, language, 3)
                    bottomSheet.show(compatActivity.supportFragmentManager)
                }
                Unit
            }
            26 -> {
                val locationCallback = receiver as LocationTracker
                // 3600000 ms gives a one-hour interval; updates go to the tracker's callback on
                // the main looper.
                val locationRequest =
                    LocationRequest.Builder(3600000L).build()
                val looper = Looper.getMainLooper()
                locationCallback.client.requestLocationUpdates(
                    locationRequest,
                    locationCallback.callback,
                    looper
                )
                Unit
            }
            else -> {
                Unit
            }
        }
    }
}
