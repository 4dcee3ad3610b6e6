/*
 * A single Function1 class whose behaviour is chosen by the kind given at construction. It serves
 * as the click handler for several player screen controls and as a permission callback. Kind 4
 * loads the playlist on Dispatchers.IO inside the view model's scope. Every other kind casts its
 * argument to a View and branches again on kind in onClick. The mute toggle reads and writes the
 * activity's isAdLoaded and retryCount fields, so it keeps its state across clicks.
 */
package app.player

import android.view.View
import app.analytics.AnalyticsReporter
import app.core.AppUiUtilsKt
import app.deeplink.DeepLinkHelper
import app.core.StoragePermissionAction
import app.ads2.ServiceProvider
import kotlinx.coroutines.Dispatchers
import app.coroutines.ViewModelScopes
import app.push.PermissionHelper
import com.x.secret.browser.ui.file.BrowseVideoActivity
import com.x.secret.browser.ui.file.GesturePlayerView
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class PlayerClickHandler(
    private val activity: BrowseVideoActivity,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> {
                // In every branch except 4, the argument must be a View; anything else, including
                // null, makes the cast throw.
                onClick(p1 as View)
            }
            1 -> {
                onClick(p1 as View)
            }
            2 -> {
                onClick(p1 as View)
            }
            3 -> {
                onClick(p1 as View)
            }
            4 -> {
                val activity = activity
                // The argument is ignored here, which is why the permission flow in onClick can
                // invoke this with false.
                val viewModel = activity.getViewModel()
                val path = activity.videoKey
                val callback = RecreateCallback(activity, 3)
                // RecreateCallback with index 3 is handed to the playlist load coroutine along
                // with the activity's videoKey.
                ViewModelScopes.scopeOf(viewModel).launch(
                    Dispatchers.IO,
                    block = LoadPlayListCoroutine(viewModel, path, callback, null) as suspend CoroutineScope.() -> Unit)
            }
            5 -> {
                onClick(p1 as View)
            }
            6 -> {
                onClick(p1 as View)
            }
            else -> {
                onClick(p1 as View)
            }
        }
    }

    fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = activity
                // Any orientation value other than 1 becomes 1, and 1 becomes 0, so repeated taps
                // alternate between the two.
                activity.requestedOrientation = if (activity.requestedOrientation != 1) 1 else 0
            }
            1 -> {
                activity.onBackPressed()
            }
            2 -> {
                // Toggles mute, restoring the stream volume saved when muting.
                if (activity.isAdLoaded) {
                    val manager = activity.deferredState.value.audioManager
                    val volume = activity.retryCount
                    manager.setStreamVolume(3, volume, 8)
                    val gesture = activity.deferredState.value.gesture
                    if (gesture != null) {
                        GesturePlayerView.updateVolume(gesture.view, volume)
                    }
                    activity.playerBinding.ivMute.setImageResource(2131232481)
                } else {
                    activity.retryCount = activity.deferredState.value.audioManager.getStreamVolume(3)
                    val manager2 = activity.deferredState.value.audioManager
                    manager2.setStreamVolume(3, 0, 8)
                    val gesture2 = activity.deferredState.value.gesture
                    if (gesture2 != null) {
                        GesturePlayerView.updateVolume(gesture2.view, 0)
                    }
                    activity.playerBinding.ivMute.setImageResource(2131232480)
                }
                // Flipped after either branch, so the next tap takes the other path.
                activity.isAdLoaded = !activity.isAdLoaded
            }
            3 -> {
                AppUiUtilsKt.scope.launch(block = BrowseVideoLoadCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
            }
            5 -> {
                if (PermissionHelper.hasStoragePermission()) {
                    BrowseVideoActivity.showPlayerListDialog(activity)
                } else {
                    val callback = PlayerClickHandler(activity, 4)
                    val action = ServiceProvider.deniedAction
                    // The counter is reset before permission is checked again. If permission is
                    // found granted at this point, the callback runs once while the count is 0,
                    // and the count then becomes 1. Otherwise the event is tracked and
                    // StoragePermissionAction takes the kind 4 handler as its callback.
                    PermissionHelper.storageRequestCount = 0
                    if (PermissionHelper.hasStoragePermission()) {
                        if (PermissionHelper.storageRequestCount == 0) {
                            callback.invoke(false)
                        }
                        PermissionHelper.storageRequestCount += 1
                    } else {
                        AnalyticsReporter.trackEvent("FD_Perm_storage_show")
                        StoragePermissionAction(activity, callback, action, 1).invoke()
                    }
                }
            }
            6 -> {
                val path = activity.videoPath
                AnalyticsReporter.trackEvent("XB_Player_page_share")
                // Shares a one-item list holding the current video path.
                DeepLinkHelper.shareFiles(activity, listOf(path))
            }
            else -> {
                // Reached by onClick with kind 4 or any kind above 6. invoke never sends kind 4
                // here.
                activity.hideAd()
            }
        }
    }
}
