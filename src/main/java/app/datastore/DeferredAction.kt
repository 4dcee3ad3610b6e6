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
import app.website.category.ProxyCallable
import model.DownloadTask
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
     * Kind 26 takes annotations from an so.i_2; any other kind (27) casts second straight to
     * to.h_2.
     */
    fun typeWithAnnotations(): ap.a0_2 {
        return when (kind) {
            26 -> {
                val context = first as mh.t_2
                val annotations = (second as so.i_2).annotations
                (context.a as dp.a_2).q.b((context.d as kotlin.Lazy<*>).value as ap.a0_2, annotations)
            }
            else -> {
                val context = first as mh.t_2
                val annotations = second as to.h_2
                (context.a as dp.a_2).q.b((context.d as kotlin.Lazy<*>).value as ap.a0_2, annotations)
            }
        }
    }

    /**
     * Kind 22 builds from an ro.p_2 loader and gq.t_2; any other kind (25) reads from an mh.t_2
     * context.
     */
    fun defaultType(): hq.e0_2 {
        return when (kind) {
            22 -> {
                val loader = first as ro.p_2
                val module = loader.d().a
                com.bumptech.glide.c_2.D(module, ro.f_2.h, mh.j0_2(second as gq.t_2, loader.d().a)).k()
            }
            else -> (first as mh.t_2).i().g().j((second as bp.b_2).a).k()
        }
    }

    /**
     * Kind 0 gives the DataStore file; any other kind (15) gives the view-pool profile file.
     */
    fun preferencesFile(): File {
        return when (kind) {
            0 -> {
                val applicationContext = first as Context
                val name = (second as DataStoreDelegate).name
                // Example: name "settings" gives filesDir/datastore/settings.preferences_pb. Using
                // applicationContext keeps the path the same for every calling context.
                val fileName = name + ".preferences_pb"
                File(applicationContext.applicationContext.filesDir, "datastore/" + fileName)
            }
            else -> File(
                (first as Context).filesDir,
                String.format("divkit_optimized_viewpool_profile_%s.json", second as String)
            )
        }
    }

    fun runAction() {
        when (kind) {
            2 -> {
                val task = first as DownloadTask?
                if (task == null) {
                    val fragment = second as DownloadTabFragment
                    val tasks = fragment.adapter?.n ?: ArrayList<Any?>()
                    CoroutineScopes.scope.launch(
                        block = ClearDownloadsJob(tasks, kotlin.jvm.internal.Ref.BooleanRef(), fragment, null) as suspend CoroutineScope.() -> Unit)
                } else {
                    // Progress 100 always takes the finished path, even if the byte counts differ.
                    if (task.progress != 100) {
                        val totalBytes = task.totalBytes
                        // Incomplete download: unknown size or not all bytes received
                        if (totalBytes == 0L || task.downloadedBytes != totalBytes) {
                            // Unfinished tasks cancel their notification by task id; finished ones
                            // look it up by url + fileName.
                            DownloadNotifications.cancel(task.id)
                            DownloadRepository.delete(AppContext.get(), task.url, task.fileName, task.id, true)
                            CoroutineScopes.toast(2131821212)
                            CoroutineScopes.scope.launch(
                                block = DeleteUnfinishedJob(second as DownloadTabFragment, task, null) as suspend CoroutineScope.() -> Unit)
                            // Return so an unfinished task is not also passed to
                            // DeleteFinishedJob.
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
                // Only the exact string "0" skips cleanup; null still runs it.
                if ((first as String?) != "0") {
                    val activity = second as GarbageActivity
                    // Launched in a scope derived from the activity instead of CoroutineScopes.
                    activity.lifecycleScope.launch(
                        block = GarbageCleanupCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
                }
            }
            4 -> CoroutineScopes.scope.launch(
                block = ShowActivityCoroutine(first as DetectVideoDialog, second as androidx.fragment.app.FragmentActivity, null) as suspend CoroutineScope.() -> Unit)
            5 -> {
                val activity = first as InitActivity
                // Both checks keep repeated callbacks from showing a second screen or navigating
                // twice.
                if (!InitActivity.isShowingDialog(activity) && !activity.hasNavigated) {
                    activity.navigateNext(false)
                }
            }
            6 -> {
                val activity = first as ScanActivity
                // The callback can arrive after the activity is gone; do nothing then.
                if (!activity.isDestroyed && !activity.isFinishing) {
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
                    // The action is only stored here, before the interstitial is shown; it is not
                    // run by this call.
                    @Suppress("UNCHECKED_CAST")
                    activity.pendingAction = second as () -> Unit
                    InterstitialAds.show(activity, "Ad_QR_Btn_Insert", onClose = AdCallback(activity, 2))
                }
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                ((first as n.v_2).w as (Any?) -> Any?).invoke(second as wk.i_2)
            }
            // second may be null; it is passed to onClick as is.
            11 -> (first as View.OnClickListener).onClick(second as View?)
            else -> {
                // Kind 13 reaches this branch through invoke.
                val owner = first as dl.t2_2
                val binding = owner.a
                dl.p_2.d(owner.c, binding.a, binding.b, second as List<*>, "selection")
            }
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> preferencesFile()
            1 -> CoroutineScopes.scope.launch(
                block = WifiDownloadGate(second as androidx.fragment.app.FragmentActivity, null, first as kotlin.jvm.internal.Ref.ObjectRef<*>) as suspend CoroutineScope.() -> Unit)
            // Kind 13 has no own case in runAction and falls into its else branch.
            2, 3, 4, 5, 6, 7, 9, 11, 13 -> runAction()
            // Falls back to the activity's extras when first is null or returns null.
            8 -> (first as Function0<*>?)?.invoke() as androidx.lifecycle.viewmodel.CreationExtras?
                ?: (second as ComponentActivity).defaultViewModelCreationExtras
            10 -> {
                // position.element is left on the match, not past it, so a repeat call returns the same
                // entry until the counter moves elsewhere.
                val position = first as kotlin.jvm.internal.Ref.IntRef
                val mask = second as xk.f_2
                // Move to the next xk.a_2 entry and return its pattern
                while (position.element < mask.h().size && mask.h()[position.element] !is xk.a_2) {
                    position.element++
                }
                (mask.h().getOrNull(position.element) as? xk.a_2)?.b
            }
            12 -> (first as an.i9_2).b.a(second as qm.h_2)
            14 -> {
                val state = second as rl.a_2
                (first as rl.o_2).b(state.e).also {
                    state.d(state.e.b)
                }
            }
            15 -> preferencesFile()
            16 -> {
                val rows = first as um.i_2
                // Checked before the cursor is touched so a stale row set fails with a clear
                // message.
                if (rows.u) throw IllegalStateException("Data no longer valid!")
                val cursor = rows.n
                val blob = cursor.getBlob(um.m_2.a(second as um.m_2, cursor, "raw_json_data"))
                // The blob is read as UTF-8 text; text that is not a JSON object makes JSONObject
                // throw.
                JSONObject(String(blob, StandardCharsets.UTF_8))
            }
            17 -> {
                val external = first as mn.a_2<*>?
                val holder = second as mh.x_2
                // Without an external source only the y8.d_2 part is built; otherwise the external
                // part comes first in the array.
                if (external == null) {
                    y8.d_2(holder.n as p5.d0_2, holder.u as pm.d_2)
                } else {
                    ym.a_2(
                        arrayOf(
                            external.get() as ym.b_2,
                            y8.d_2(holder.n as p5.d0_2, holder.u as pm.d_2)
                        )
                    )
                }
            }
            18 -> {
                val container = first as mo.f0_2
                val owner = container.z
                val name = second as String
                val signature = container.A
                val members: Collection<*>
                val matching = ArrayList<Any?>()
                // "<init>" selects constructors; any other name looks members up by that name.
                if (name == "<init>") {
                    members = qn.d0_2.e0(owner.l()) as Collection<*>
                    for (member in members) {
                        val constructor = member as so.l_2
                        val memberSignature = if (constructor.U()) {
                            if (tp.h_2.c(constructor.h())) {
                                val jvmSignature = mo.x1_2.c(constructor).a()
                                // Signatures that are neither "constructor-impl" nor ending in
                                // ")V" are rejected instead of compared.
                                if (!(kotlin.text.r_2.t(jvmSignature, "constructor-impl", false) &&
                                            kotlin.text.r_2.k(jvmSignature, ")V", false))
                                ) {
                                    throw IllegalArgumentException("Invalid signature of $constructor: $jvmSignature")
                                }
                                val classId = xp.c_2.f(constructor.h())!!
                                kotlin.text.v_2.L("V", jvmSignature) + pp.b_2.b(classId.c())
                            } else {
                                mo.x1_2.c(constructor).a()
                            }
                        } else {
                            mo.x1_2.c(constructor).a()
                        }
                        if (memberSignature == signature) {
                            matching.add(member)
                        }
                    }
                } else {
                    members = owner.m(qp.f_2.e(name))
                    for (member in members) {
                        if (mo.x1_2.c(member as so.w_2).a() == signature) {
                            matching.add(member)
                        }
                    }
                }
                // Exactly one match is required; none or several both throw, listing every
                // candidate, e.g. "Function 'f' (JVM signature: f()V) not resolved in X: no
                // members found".
                if (matching.size != 1) {
                    val found = qn.d0_2.K(members, "\n", null, null, an.pi_2.K, 30)
                    val message = StringBuilder("Function '").append(name)
                        .append("' (JVM signature: ").append(signature)
                        .append(") not resolved in ")
                        .append(owner).append(':')
                        .append(if (found.length == 0) " no members found" else "\n" + found)
                        .toString()
                    throw mo.q1_2(message)
                }
                qn.d0_2.V(matching) as so.w_2
            }
            19 -> {
                val annotationClass = first as Class<*>
                val values = second as Map<*, *>
                val builder = StringBuilder()
                builder.append('@')
                // canonicalName is null for local and anonymous classes; it is then appended as
                // "null".
                builder.append(annotationClass.canonicalName)
                qn.d0_2.J(values.entries, builder, ", ", "(", ")", an.pi_2.P, 48)
                builder.toString()
            }
            20 -> {
                val settings = first as ro.f_2
                val module = settings.a
                val containing = settings.b.invoke(module) as so.m_2
                val storageManager = second as gq.t_2
                val descriptor = vo.n_2(
                    containing, ro.f_2.g, so.a0_2.ABSTRACT, so.h_2.INTERFACE,
                    qn.s_2.b(module.g().f()), storageManager
                )
                // The descriptor is initialised before it is returned, so callers never see it
                // half built.
                descriptor.x0(ro.a_2(storageManager, descriptor), qn.h0_2.n, null)
                descriptor
            }
            21 -> {
                val builtIns: po.l_2 = first as ro.j_2
                val module = builtIns.l()
                ro.p_2(module, second as gq.t_2, ProxyCallable(builtIns, 21))
            }
            22 -> defaultType()
            23 -> {
                val scope = first as ep.i_2
                val ownerClass = second as so.g_2
                val context = scope.D
                val components = context.a as dp.a_2
                // A new dp.a_2 is built from the fields of the parent's so the child context holds
                // its own instance.
                val copied = dp.a_2(
                    components.a, components.b, components.c, components.d, components.e,
                    components.f, components.h, components.i, components.j, components.k,
                    components.l, components.m, components.n, components.o, components.p,
                    components.q, components.r, components.s, components.t, components.u,
                    components.v, components.w
                )
                val childContext = mh.t_2(copied, context.b as dp.g_2, context.c as kotlin.Lazy<*>)
                ep.i_2(childContext, scope.h_4(), scope.B, ownerClass)
            }
            25 -> defaultType()
            26, 27 -> typeWithAnnotations()
            28 -> ep.q_2((first as dp.d_2).a, second as yo.z_2)
            else -> {
                val finder = ((first as mh.t_2).a as dp.a_2).b
                val packageFqName = (second as ep.v_2).o.x
                // The finder has no package for this name
                null
            }
        }
    }
}
