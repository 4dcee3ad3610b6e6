/*
 * Runs one of several unrelated actions chosen by an integer, so a single class can serve as a
 * no-argument callback for downloads, cleanup, scanning, ads, view-model extras and click
 * forwarding. invoke handles kinds 1 and 8 itself, sends the listed kinds to runAction, and
 * returns null for any other kind. Most actions launch a job in CoroutineScopes.scope or in a
 * lifecycle scope. The fields first and second are cast to whatever each kind expects, so a
 * mismatch throws ClassCastException only when the action runs.
 */
package app.datastore

import ads.InterstitialAds
import app.analytics.AnalyticsReporter
import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import app.browser.news.AdCallback
import app.garbage.ui.GarbageCleanupCoroutine
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.init.InitActivity
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.scan.ScanResultActivity
import app.coroutines.CoroutineScopes
import app.context.AppContext
import downloader.DownloadRepository
import app.download3.WifiDownloadGate
import downloadjobs.ClearDownloadsJob
import downloadjobs.DeleteFinishedJob
import downloadjobs.DeleteUnfinishedJob
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Objects
import kotlin.jvm.internal.Lambda
import app.core4.DownloadFile as DownloadTask
import notification.DownloadNotifications
import org.json.JSONObject
import app.browser.ui.DetectVideoDialog
import app.browser.ui.ShowActivityCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * Zero-argument callback shared by many call sites; [kind] selects the action,
 * [first] and [second] carry its captured values.
 */
class DeferredAction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Handles the kinds that produce no value, and a kind with no branch here does nothing.
     */
    fun runAction() {
        when (kind) {
            2 -> {
                val task = first as DownloadTask?
                if (task == null) {
                    // With no task, the whole download list is cleared: ClearDownloadsJob gets
                    // every adapter item, or an empty list when the adapter is null.
                    val fragment = second as DownloadTabFragment
                    val tasks = fragment.contentAdapter?.items ?: ArrayList<Any?>()
                    CoroutineScopes.scope.launch(
                        block = ClearDownloadsJob(tasks, kotlin.jvm.internal.Ref.BooleanRef(), fragment, null) as suspend CoroutineScope.() -> Unit)
                } else {
                    // A task at progress 100 skips the size check and is always handled as
                    // finished. For example, progress 60 with totalBytes 5000 and downloadedBytes
                    // 3000 takes the unfinished path.
                    if (task.progress != 100) {
                        val totalBytes = task.totalBytes
                        // Incomplete download: unknown size or not all bytes received
                        if (totalBytes == 0L || task.downloadedBytes != totalBytes) {
                            DownloadNotifications.cancel(task.id)
                            DownloadRepository.delete(AppContext.get(), task.url, task.fileName, task.id, true)
                            CoroutineScopes.toast(2131821212)
                            CoroutineScopes.scope.launch(
                                block = DeleteUnfinishedJob(second as DownloadTabFragment, task, null) as suspend CoroutineScope.() -> Unit)
                            // Returning here stops the finished-download notification lookup and
                            // DeleteFinishedJob from also running.
                            return
                        }
                    }
                    (DownloadNotifications.notificationIds[task.url + task.fileName] as Int?)?.let {
                        DownloadNotifications.cancel(it)
                    }
                    CoroutineScopes.scope.launch(
                        block = DeleteFinishedJob(second as DownloadTabFragment, task, null) as suspend CoroutineScope.() -> Unit)
                }
            }
            3 -> {
                // Cleanup is skipped only when first is exactly the string "0", so null or any
                // other value starts it.
                if ((first as String?) != "0") {
                    val activity = second as GarbageActivity
                    // Launched in a scope derived from the activity instead of CoroutineScopes.
                    activity.lifecycleScope.launch(
                        block = { GarbageCleanupCoroutine(activity).run() })
                }
            }
            4 -> CoroutineScopes.scope.launch(
                block = ShowActivityCoroutine(first as DetectVideoDialog, second as androidx.fragment.app.FragmentActivity, null) as suspend CoroutineScope.() -> Unit)
            5 -> {
                val activity = first as InitActivity
                // Navigation happens only when InitActivity reports no dialog showing and
                // hasNavigated is not yet set.
                if (!InitActivity.isShowingDialog(activity) && !activity.hasNavigated) {
                    activity.navigateNext(false)
                }
            }
            6 -> {
                val activity = first as ScanActivity
                // A destroyed or finishing activity is left alone, so no permission request or
                // scan starts on it.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    // The camera grant is checked again when the action runs. If it is missing, a
                    // tip is shown and the permission is requested; if it is granted, the grant is
                    // logged and scanning starts.
                    val granted = XXPermissions.isGranted(activity, "android.permission.CAMERA")
                    Objects.toString(second)
                    if (!granted) {
                        ScanActivity.showPermissionTip(activity)
                        activity.requestCameraPermission()
                    } else {
                        AnalyticsReporter.log("XB_Perm_Camera_Allow", "pop")
                        activity.startScan()
                    }
                }
            }
            7 -> {
                val activity = first as ScanResultActivity
                if (!activity.isInactive()) {
                    // The action is stored before the interstitial is shown and runs when it closes,
                    // or at once when no interstitial shows.
                    @Suppress("UNCHECKED_CAST")
                    activity.pendingAction = second as () -> Unit
                    // When show returns false, a new AdCallback with the same arguments is built
                    // and called directly, not the instance passed to show.
                    if (!InterstitialAds.show(activity, "Ad_QR_Btn_Insert", onClose = AdCallback(activity, 2))) AdCallback(activity, 2).onAdClose()
                }
            }
            // Forwards a click, with first as the listener and second as the possibly null View.
            11 -> (first as View.OnClickListener).onClick(second as View?)
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            // The ObjectRef element is read inside the coroutine when it runs, not when this
            // action was built. The launched Job is the return value.
            1 -> CoroutineScopes.scope.launch(
                block = { WifiDownloadGate(second as androidx.fragment.app.FragmentActivity, (first as kotlin.jvm.internal.Ref.ObjectRef<*>).element as suspend () -> Unit).run() })
            2, 3, 4, 5, 6, 7, 9, 11, 13 -> runAction()
            // Uses the extras from the factory in first when it exists and returns non-null, and
            // otherwise falls back to the activity's default creation extras.
            8 -> (first as Function0<*>?)?.invoke() as androidx.lifecycle.viewmodel.CreationExtras?
                ?: (second as ComponentActivity).defaultViewModelCreationExtras
            else -> null
        }
    }
}
