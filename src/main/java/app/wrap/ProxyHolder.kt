/*
 * Implements many unrelated callback interfaces on one class. The constructor's kind number picks
 * a role, and target holds the object that role works on. Methods cast target to the type they
 * expect, so calling a method under another role fails with ClassCastException. The secondary
 * constructors and initialValueFor pair each kind with its target; for example, kind 29 gets an
 * ArrayList for the collection helpers and kind 25 gets a Reed-Solomon decoder for decodeMatrix.
 * Beyond plain forwarding, the class handles camera configuration failures, finished downloads
 * (notifications, media scan, follow-up coroutine jobs) and QR decoding, where decodeWithFallback
 * runs decodeMatrix up to twice.
 */
package app.wrap

import actions.ActionBinder

import app.coroutines.CoroutineScopes
import app.core.UrlUtils

import app.dispatch2.AdLogger

import analytics.AnalyticsEventReceiver

import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.camera2.CameraAccessException
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.f0_2
import androidx.appcompat.app.n0_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.f_2

import app.context.AppContext

import barcode.BarcodeModelSupport

import boundary.BoundaryInterfaceReflectionUtil

import buffers.CapacityBuffer

import bytes.ByteBufferUtil

import cache.Entry
import cache.EntryRegistry
import cache.EntryRemovalListener

import camera2.Camera2CameraImpl

import cameraimpl.Config
import cameraimpl.MutableOptionsBundle
import cameraimpl.OptionsBundle
import cameraimpl.SurfaceClosedException

import cameraoptions.OptionCopier

import causes.EndCause

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.k_2
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.internal.api.AudienceNetworkActivityApi
import com.google.android.gms.internal.mlkit_vision_barcode.zzpi
import com.google.android.gms.internal.mlkit_vision_barcode.zzpj
import com.google.android.gms.internal.mlkit_vision_barcode.zzpl
import com.google.android.gms.internal.mlkit_vision_barcode.zzqa
import com.google.android.gms.internal.mlkit_vision_barcode.zztm
import com.google.android.gms.internal.mlkit_vision_barcode.zztw
import com.google.android.gms.internal.mlkit_vision_barcode.zzua
import com.x.secret.browser.download.DownloadForegroundService

import common.Utils

import components.Component

import configs.UseCaseConfig

import connector.AnalyticsConnectorImpl

import coroutines.ScopeProvider

import app.download.DownloadTask
import downloader.SpeedCalculator

import app.download3.DownloadHelper

import downloadui.CompletedUiJob
import app.download.tasks.DownloadNotifier
import downloadui.ErrorRecordJob
import downloadui.ErrorUiJob
import downloadui.FileCheckCallback
import downloadui.FileCheckJob

import drawables.LazyDrawableResource

import engine.Resource

import events.EventCallback

import executors.CoroutineScopes as ExecutorCoroutineScopes

import expressions.ExpressionResolver

import extensions.BorderUtils

import futures.FutureCallback

import imageload.HeaderParser
import imageload.Options
import imageload.TypeReader

import java.io.FileDescriptor
import java.io.IOException
import java.io.PrintWriter
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.nio.ByteBuffer
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import listeners.DownloadListener

import loaders.AssetFetcherFactory
import loaders.AssetUriLoader
import loaders.ModelLoader
import loaders.ModelLoaderFactory
import loaders.MultiModelLoaderFactory

import androidx.appcompat.view.menu.MenuBuilder
import menu.MenuBuilderCallback
import menu.MenuPresenterCallback

import models.StateError

import notifications.DownloadNotifications
import notifications.RecordJob

import notifycompat.NotificationCompatHelper

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

import overlay.DismissCallback
import overlay.FloatingView

import permissions.PermissionUtils

import qrblocks.EcBlock

import qrbits.CodewordBuffer

import qrcode.NativeAdWrapper

import com.google.zxing.common.BitMatrix
import qrcommon.CharacterSetEci
import com.google.zxing.common.DecoderResult

import com.google.zxing.qrcode.decoder.DataMask
import qrdecoder.DecodedBitStreamParser
import qrdecoder.DecoderMetadata
import com.google.zxing.qrcode.decoder.Mode

import com.google.zxing.ChecksumException
import com.google.zxing.FormatException

import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonException

import scan.ScanCompletedListener

import services.ServiceState

import app.analytics.AnalyticsReporter

import tasks.ListenerModel
import tasks.SpeedListenerModel
import tasks.TaskInfo
import tasks.TaskInfoFactory

import toolbar.ToolbarMenuListener

import transcode.ResourceTranscoder

import views.BorderView
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

// Shared holder: kind selects the role, target is cast to whatever that role works on.
class ProxyHolder(@JvmField var target: Any?, @JvmField var kind: Int): MenuPresenterCallback, MenuBuilderCallback,
    FutureCallback, EventCallback, TypeReader, ModelLoaderFactory, AssetFetcherFactory, ResourceTranscoder,
    EntryRemovalListener, AudienceNetworkActivityApi, DismissCallback, AnalyticsEventReceiver, zztw, TaskInfoFactory,
    f_2 {
    constructor(actionBinder: ActionBinder): this(actionBinder, 27)
    /**
     * The handler is turned into a WebMessagePortBoundaryInterface through the boundary reflection
     * utility before it is stored, so target under kind 12 is that interface, not the raw handler.
     */
    constructor(handler: InvocationHandler): this(
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface::class.java, handler),
        12
    )
    constructor(scopeProvider: ScopeProvider): this(scopeProvider, 5)
    /**
     * The capacity only presizes the ArrayList that add2, addAll2, size2 (for kinds other than 7)
     * and toArray2 cast target to.
     */
    constructor(capacity: Int): this(ArrayList<Any?>(capacity), 29)
    constructor(resources: Resources): this(resources, 16)
    /**
     * requireNonNull makes a null Field fail at construction instead of later, when toString casts
     * target under kind 23.
     */
    constructor(field: Field): this(Objects.requireNonNull(field), 23)
    /**
     * The second argument is ignored; target comes from initialValueFor(kind), so ProxyHolder(25,
     * 0) gets a fresh decoder and ProxyHolder(4, 0) gets an empty MutableOptionsBundle.
     */
    constructor(kind: Int, reserved: Int): this(initialValueFor(kind), kind)
    constructor(component: Component): this(component, 28)

    companion object {
        // Kind 8 gets an empty HashMap, 10 a CapacityBuffer built with 21, 20 and 26 start with
        // null, and 25 a Reed-Solomon decoder over the QR-code field. Every other kind, including
        // 4 as used by fromConfig, gets a new MutableOptionsBundle.
        private fun initialValueFor(i: Int): Any? =
            when (i) {
                8 -> HashMap<Any?, Any?>()
                10 -> CapacityBuffer(21)
                20, 26 -> null
                25 -> com.google.zxing.common.reedsolomon.ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256)
                else -> MutableOptionsBundle.create()
            }

        // A BorderView applies the border itself, and the method returns at once. Any other view
        // gets a plain elevation.
        @JvmStatic
        fun applyElevation(view: View, resolver: ExpressionResolver, border: AdLogger?) {
            if (view is BorderView) {
                view.applyBorder(view, resolver, border)
                return
            }
            // Elevation is 0 when there is no border, when the border is empty, when hasShadow
            // evaluates to false, or when an explicit shadow is set. Only a non-empty border with
            // hasShadow true and no shadow object gets the dimension resource. The evaluated value
            // is cast to Boolean, so any other result throws.
            view.elevation =
                if (border == null || BorderUtils.isBorderEmpty(border) ||
                    !(border.hasShadow.evaluate(resolver) as Boolean) || border.shadow != null
                ) 0.0f else view.resources.getDimension(2131165435)
        }

        // Builds a kind-4 holder whose target is an empty MutableOptionsBundle, then copies every
        // option of config into it through OptionCopier. buildConfig can later snapshot the
        // result.
        @JvmStatic
        fun fromConfig(config: Config): ProxyHolder {
            val holder = ProxyHolder(4, 0)
            config.forEachOption(OptionCopier(1, holder, config))
            return holder
        }
    }

    /**
     * A submenu is matched by its root menu, the top-level menu by itself. Nothing happens when e0
     * is null or no panel matches.
     */
    override fun onCloseMenu(menu: MenuBuilder, z: Boolean) {
        val rootMenu = menu.getRootMenu()
        val isSubMenu = rootMenu !== menu
        // Takes the first non-null element of e0 whose h is the same object (identity, not equals)
        // as the menu being matched.
        val panel = (target as f0_2).e0?.let { panels ->
            panels[panels.indices
                .firstOrNull { panels[it]?.let { panel -> panel.h === (if (isSubMenu) rootMenu else menu) } ?: false}
                ?: return@let null
            ]
        }
        if (panel != null) {
            // For a submenu, q is called with the panel's a, the panel and the root menu, and then
            // s is called with true. A top-level close passes the caller's flag z to s instead.
            if (isSubMenu) {
                (target as f0_2).q(panel.a, panel, rootMenu)
                (target as f0_2).s(panel, true)
            } else {
                (target as f0_2).s(panel, z)
            }
        }
    }

    /**
     * Closes the floating view first, then detaches it from its window manager if it has one.
     */
    override fun dismiss() {
        val view = target as FloatingView
        view.close(true)
        val manager = view.windowManager
        if (manager != null) {
            // Any exception from removeView is swallowed, so dismissing a view that is not
            // attached to the window manager does not propagate an error.
            try {
                manager.removeView(view)
            } catch (exception: Exception) {
            }
        }
    }

    /**
     * Creates the SpeedListenerModel that onDownloadFinished later casts its info argument back
     * to. Another TaskInfo type there would throw ClassCastException.
     */
    override fun newTaskInfo(i: Int): TaskInfo =
        SpeedListenerModel(i)

    /**
     * This method and the lifecycle overrides below pass their arguments unchanged to
     * AudienceNetworkActivity's static access$ methods, with target as the activity.
     */
    override fun dump(str: String?, fileDescriptor: FileDescriptor?, printWriter: PrintWriter?, strArr: Array<String>?) =
        AudienceNetworkActivity.`access$1201`(target as AudienceNetworkActivity, str, fileDescriptor, printWriter, strArr)

    /**
     * Entries are grouped: the entry's group selects an inner map, and the token is removed from
     * it. A group with no map is a no-op.
     */
    override fun removeEntry(entry: Entry) {
        val group = entry.getGroup()
        val registry = target as EntryRegistry
        // Locks on registry.entries, so the lookup and removal are atomic with respect to other
        // code that synchronizes on the same map.
        synchronized(registry.entries) {
            (registry.entries.get(group) as MutableMap<Any?, Any?>?)?.remove(entry.token)
        }
    }

    /**
     * Only the root menu can trigger onMenuOpened, and only when Y is true, A() returns a callback
     * and j0 is false. Submenus fall through.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        if (menu === menu.getRootMenu()) {
            if ((target as f0_2).Y) {
                val callback = (target as f0_2).A()
                if (callback != null && !(target as f0_2).j0) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        // Returns true in every case, whether or not the callback ran.
        return true
    }

    override fun finish(i: Int) =
        AudienceNetworkActivity.`access$601`(target as AudienceNetworkActivity)

    /**
     * The factory argument is unused. The loader is built on target's AssetManager, with this
     * holder passed as its fetcher factory, so openAssetStream below supplies the streams.
     */
    override fun newAssetFetcher(factory: MultiModelLoaderFactory): ModelLoader =
        AssetUriLoader((target as AssetManager), this)

    /**
     * A null resource stays null. Otherwise it is wrapped in a LazyDrawableResource bound to
     * target's Resources.
     */
    override fun wrapResource(
        resource: Resource?,
        options: Options
    ): Resource? {
        val resources = target as Resources
        return if (resource == null) null else LazyDrawableResource(resources, resource)
    }

    /**
     * Reads the image type from target's ByteBuffer.
     */
    @Throws(IOException::class)
    override fun decodeImageType(parser: HeaderParser): ImageType? {
        try {
            return parser.getType(target as ByteBuffer)
        } finally {
            // Rewinding in finally resets the buffer for the next reader even when getType throws.
            ByteBufferUtil.rewind(target as ByteBuffer)
        }
    }

    /**
     * Forwards the bundle to the analytics connector under a fixed origin string and a fixed
     * event-name string.
     */
    override fun logEvent(bundle: Bundle) =
        (target as AnalyticsConnectorImpl).logEvent("clx", "_ae", bundle)

    /**
     * Does nothing when O is null.
     */
    override fun forwardMenu(menu: MenuBuilder) {
        (target as ActionMenuView).O?.forwardMenu(menu)
    }

    /**
     * Builds k_2 from the given manager and path with the constant 1. It does not use target.
     */
    override fun openAssetStream(assetManager: AssetManager, str: String): k_2 =
        k_2(assetManager, str, 1)

    /**
     * Returns true only when T is set and the toolbar's c0.a(item) accepts the item. In every
     * other case the selection is reported as not handled.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val view = target as ActionMenuView
        var handled = false
        if (view.T != null) {
            val listener = view.T as ToolbarMenuListener
            if ((listener.toolbar as Toolbar).c0.a(item)) {
                handled = true
            }
        }
        return handled
    }

    // collections
    fun add2(o: Any?) {
        (target as ArrayList<Any?>).add(o)
    }

    /**
     * A null argument is ignored. Any type not listed below throws UnsupportedOperationException
     * naming its class.
     */
    fun addAll2(o: Any?) {
        if (o == null) return
        // Collection is tested before Iterable because every Collection is also Iterable. This
        // keeps the bulk addAll path for collections. Empty arrays are skipped, and non-empty ones
        // grow capacity once before the copy.
        when (o) {
            is Array<*> ->
                if (o.isNotEmpty()) {
                    (target as ArrayList<Any?>).ensureCapacity((target as ArrayList<Any?>).size + o.size)
                    (target as ArrayList<Any?>).addAll(o)
                }
            is Collection<*> -> (target as ArrayList<Any?>).addAll(o)
            is Iterable<*> -> o.forEach { (target as ArrayList<Any?>).add(it) }
            is Iterator<*> -> o.forEach { (target as ArrayList<Any?>).add(it) }
            else -> throw UnsupportedOperationException("Don't know how to spread ${o::class.java}")
        }
    }

    /**
     * Requires a MutableOptionsBundle target, as made by fromConfig or ProxyHolder(4, 0).
     * OptionsBundle.from takes a snapshot, and the UseCaseConfig is built with that snapshot and
     * 5.
     */
    fun buildConfig(): UseCaseConfig {
        val options = OptionsBundle.from(target as MutableOptionsBundle)
        return UseCaseConfig(options, 5)
    }

    /**
     * A closed-surface failure is handled first and returns. In that case no state change or
     * logging below happens.
     */
    override fun onFailure(th: Throwable) {
        if (th is SurfaceClosedException) {
            val camera = target as Camera2CameraImpl
            val surface = th.deferrableSurface
            // Looks for the first attached session config whose surfaces contain the closed
            // surface. No match means nothing is posted.
            val sessionConfig = camera.useCaseAttachState.getAttachedSessionConfigs()
                .firstOrNull { it.getSurfaces().contains(surface) }
            if (sessionConfig != null) {
                val owner = target as Camera2CameraImpl
                val executor = CoroutineScopes.mainThreadExecutor()
                // Only the first error listener of that config is used. It is posted to the
                // main-thread executor wrapped in n0_2 together with the config.
                sessionConfig.errorListeners.firstOrNull()?.let { errorListener ->
                    Throwable()
                    owner.debugLog("Posting surface closed")
                    executor.execute(n0_2(7, errorListener, sessionConfig))
                }
            }
            return
        }
        val camera: Camera2CameraImpl = target as Camera2CameraImpl
        // A cancelled configuration is logged and ignored without changing the camera state.
        if (th is CancellationException) {
            camera.debugLog("Unable to configure camera cancelled")
            return
        }
        // Only when the camera's state is 4 is it set to 4 again, with a StateError carrying the
        // throwable and true passed as the third argument.
        if (camera.state == 4) {
            camera.setState(4, StateError(4, th), true)
        }
        // Access and timeout failures get specific log lines. Other throwables are logged nowhere
        // here.
        if (th is CameraAccessException) {
            camera.debugLog("Unable to configure camera due to ${th.message}")
        } else if (th is TimeoutException) {
            Utils.log(
                "Camera2CameraImpl",
                "Unable to configure camera ${camera.cameraInfo.cameraId}, timeout!"
            )
        }
    }

    override fun onSuccess(result: Any?) {
    }

    /**
     * Lifecycle calls are relayed one-to-one to the matching access$ method, with target as the
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) =
        AudienceNetworkActivity.`access$001`(target as AudienceNetworkActivity, savedInstanceState)

    override fun onStart() =
        AudienceNetworkActivity.`access$101`(target as AudienceNetworkActivity)

    override fun onPause() =
        AudienceNetworkActivity.`access$201`(target as AudienceNetworkActivity)

    override fun onResume() =
        AudienceNetworkActivity.`access$301`(target as AudienceNetworkActivity)

    override fun onStop() =
        AudienceNetworkActivity.`access$401`(target as AudienceNetworkActivity)

    override fun onSaveInstanceState(outState: Bundle) =
        AudienceNetworkActivity.`access$501`(target as AudienceNetworkActivity, outState)

    override fun onBackPressed() =
        AudienceNetworkActivity.`access$801`(target as AudienceNetworkActivity)

    override fun onDestroy() =
        AudienceNetworkActivity.`access$701`(target as AudienceNetworkActivity)

    override fun onConfigurationChanged(configuration: Configuration) =
        AudienceNetworkActivity.`access$901`(target as AudienceNetworkActivity, configuration)

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean =
        AudienceNetworkActivity.`access$1001`(target as AudienceNetworkActivity, motionEvent)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        AudienceNetworkActivity.`access$1101`(target as AudienceNetworkActivity, requestCode, resultCode, data)

    /**
     * Kind 7 counts entries of an i_2 target. Every other kind assumes an ArrayList target.
     */
    fun size2(): Int =
        when (kind) {
            7 -> (this.target as androidx.datastore.preferences.protobuf.i_2).size()
            else -> (this.target as ArrayList<*>).size
        }

    /**
     * Follows java.util.List.toArray(T[]) rules: arr is filled and returned if it is large enough,
     * otherwise a new array is allocated.
     */
    fun toArray2(arr: Array<Any?>): Array<Any?> =
        (target as ArrayList<Any?>).toArray(arr)

    /**
     * Only kind 23 prints the wrapped Field. All other kinds use the default object string.
     */
    override fun toString(): String =
        when (kind) {
            23 -> (target as Field).toString()
            else -> super.toString()
        }

    /**
     * Builds a zzua value from a zzpl that carries the model type and the barcode options taken
     * from target.
     */
    override fun zza(): zztm {
        val barcodeOptions = (target as zzpj)
        val zzpl_ = zzpl()

        // The thick model type is chosen when BarcodeModelSupport.useThickModel() is true, and the
        // thin one otherwise.
        val t = if (BarcodeModelSupport.useThickModel()) zzpi.TYPE_THICK else zzpi.TYPE_THIN
        zzpl_.zze(t)

        val zzqa_ = zzqa()
        zzqa_.zzb(barcodeOptions)
        zzpl_.zzh(zzqa_.zzc())
        return zzua.zzf(zzpl_)
    }

    /**
     * Does nothing beyond stamping the speed when target is null. A non-null target must also be a
     * DownloadNotifier, because the cast is unchecked.
     */
    fun onDownloadFinished(
        task: DownloadTask,
        cause: EndCause,
        e: Exception?,
        info: ListenerModel
    ) {
        // The end timestamp is written while holding the speed object's lock. When the info has no
        // speed, a fresh SpeedCalculator stands in for the notifier and callbacks below.
        val taskSpeed = (info as SpeedListenerModel).speed?.also { speed ->
            synchronized(speed) {
                speed.endTimestamp = SystemClock.uptimeMillis()
            }
        } ?: SpeedCalculator()

        val listener = target as DownloadListener?
        if (listener != null) {
            val notifier = listener as DownloadNotifier
            val breakpoint = task.getInfo()
            if (breakpoint != null) {
                breakpoint.filenameHolder.filename
            }
            task.getInfo()?.getTotalLength()
            task.getInfo()?.getTotalOffset()
            Objects.toString(e)
            e?.printStackTrace()
            // Any exception wins over the end cause: the error record job goes to
            // CoroutineScopes.instance and the error UI job to the default scope, and the cause is
            // not examined.
            if (e != null) {
                CoroutineScopes.instance.launch(block = ErrorRecordJob(task, null) as suspend CoroutineScope.() -> Unit)
                ScopeProvider.defaultScope().launch(block = ErrorUiJob(task, null) as suspend CoroutineScope.() -> Unit)
            } else {
                // Branches on the enum position of cause. Ordinals 0, 1, 2 and 4 have handlers;
                // any other ordinal does nothing.
                when (cause.ordinal) {
                    // The completion path marks the state with 4, tells DownloadHelper the task
                    // completed, and asks the media scanner to index the file. The notification
                    // work follows.
                    0 -> {
                        DownloadNotifier.updateState(task, taskSpeed, 4)
                        DownloadHelper.onTaskCompleted(task.id)
                        val application = AppContext.getApplication()
                        val file = task.getFile()
                        MediaScannerConnection.scanFile(
                            application,
                            arrayOf(file?.absolutePath),
                            null,
                            ScanCompletedListener(4)
                        )
                        // Everything in this block is guarded. An exception is printed and
                        // swallowed, so CompletedUiJob below is still launched.
                        try {
                            DownloadNotifications.cancel(task.id)
                            val totalLength = task.getInfo()?.getTotalLength() ?: 0L
                            val fileName = Ref.ObjectRef<String>()
                            // A null filename becomes the empty string before it goes into the ref
                            // shared with RecordJob and is used for the file type and the
                            // notification map key.
                            var name = task.filenameHolder.filename
                            val empty = ""
                            if (name == null) {
                                name = ""
                            }
                            fileName.element = name
                            val fileType = UrlUtils.fileType(name)
                            val sizeText = Utils.formatSize(totalLength)
                            val url = task.url
                            // Ids are offset by 5000 from a running counter. For example, nextId 0
                            // gives id 5000 stored under url plus filename, and the counter moves
                            // to 1.
                            val notificationId = DownloadNotifications.nextId + 5000
                            DownloadNotifications.notificationIds.put(url + fileName.element, notificationId)
                            DownloadNotifications.nextId++
                            ScopeProvider.defaultScope().launch(block = RecordJob(task, fileName, null) as suspend CoroutineScope.() -> Unit)
                            // With notification permission, a completion notification is built and
                            // shown. The size text is blank when the total length is 0.
                            if (PermissionUtils.hasNotificationPermission(false, 1)) {
                                val title = fileName.element
                                val size = if (totalLength != 0L) sizeText else empty
                                val views = DownloadNotifications.buildRemoteViews(
                                    notificationId,
                                    AppContext.getFileIcon(fileType),
                                    title,
                                    size
                                )
                                val string = AppContext.getApplication().getString(2131821643)
                                val notification = DownloadNotifications.buildNotification(views, true, string)
                                NotificationCompatHelper(AppContext.getApplication()).notify(notification, notificationId)
                                // The foreground service's state is refreshed only if the service
                                // is currently running.
                                if (DownloadForegroundService.Companion.isRunning()) {
                                    ServiceState.refresh(true)
                                }
                            } else if (!DownloadNotifications.permissionReported) {
                                DownloadNotifications.permissionReported = true
                                AnalyticsReporter.instance.track("On_push_failed", "nopermission")
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                        // Runs after the guarded block on every completion, even when the
                        // notification work failed.
                        ScopeProvider.defaultScope().launch(block = CompletedUiJob(task, null) as suspend CoroutineScope.() -> Unit)
                    }
                    // Ordinals 1 and 2 both start a FileCheckJob for tasks with a filename, and
                    // skip it otherwise. The two branches pass the notifier and task in different
                    // orders to FileCheckCallback.
                    1 -> {
                        val name = task.filenameHolder.filename
                        if (name != null) {
                            val url = task.url
                            val callback = FileCheckCallback(task, notifier, taskSpeed)
                            CoroutineScopes.instance.launch(block = FileCheckJob(url, name, callback, null) as suspend CoroutineScope.() -> Unit)
                        }
                    }
                    // Unlike ordinal 1, this branch first removes the task from
                    // DownloadHelper.runningTasks.
                    2 -> {
                        DownloadHelper.runningTasks.remove(task.id)
                        val name = task.filenameHolder.filename
                        if (name != null) {
                            val url = task.url
                            val callback = FileCheckCallback(notifier, task, taskSpeed)
                            CoroutineScopes.instance.launch(block = FileCheckJob(url, name, callback, null) as suspend CoroutineScope.() -> Unit)
                        }
                    }
                    // Ordinal 4 only updates the notifier state with 0.
                    4 -> DownloadNotifier.updateState(task, taskSpeed, 0)
                }
            }
        }
    }

    // decoders
    // Retries with the mirrored matrix when the first read fails, keeping the first error.
    fun decodeWithFallback(blackMatrix: BitMatrix, hints: Map<*, *>?): DecoderResult {
        val parser = NativeAdWrapper(blackMatrix)
        // A FormatException or ChecksumException on the first pass leads to the same mirrored
        // retry.
        try {
            return decodeMatrix(parser, hints)
        } catch (firstError: FormatException) {
            try {
                // decodeMatrix flips masked modules of the parser's matrix in place, so remask
                // runs first. The cached version and format info are then cleared, so they are
                // read again under the mirrored flag before mirror() is called.
                parser.remask()
                parser.parsedVersion = null
                parser.parsedFormatInfo = null
                parser.mirrored = true
                parser.readVersion()
                parser.readFormatInformation()
                parser.mirror()
                val result = decodeMatrix(parser, hints)
                // Attaching a new DecoderMetadata marks the result as coming from the mirrored
                // read.
                result.other = DecoderMetadata()
                return result
            } catch (retryError: FormatException) {
                throw firstError
            } catch (retryError: ChecksumException) {
                throw firstError
            }
        } catch (firstError: ChecksumException) {
            // Identical to the FormatException retry above. Either retry failure rethrows the
            // exception from the first pass.
            try {
                parser.remask()
                parser.parsedVersion = null
                parser.parsedFormatInfo = null
                parser.mirrored = true
                parser.readVersion()
                parser.readFormatInformation()
                parser.mirror()
                val result = decodeMatrix(parser, hints)
                result.other = DecoderMetadata()
                return result
            } catch (retryError: FormatException) {
                throw firstError
            } catch (retryError: ChecksumException) {
                throw firstError
            }
        }
    }

    // Unmasks the matrix, reads and error-corrects the codewords, then parses the data segments.
    fun decodeMatrix(blackMatrix: NativeAdWrapper, hints: Map<*, *>?): DecoderResult {
        // Version and format info are each read twice. Both reads must agree on the total
        // codewords, or IllegalArgumentException is thrown after the codewords are read.
        val version = blackMatrix.readVersion()
        val ecLevel = blackMatrix.readFormatInformation().errorCorrectionLevel
        val formatInfo = blackMatrix.readFormatInformation()
        val parsedVersion = blackMatrix.readVersion()

        // The format info's mask index selects a DataMask. Every module it marks is flipped in
        // place, which undoes the mask before reading.
        val dataMask = DataMask.values()[formatInfo.dataMask.toInt()]
        val matrix = blackMatrix.bitMatrix as BitMatrix
        val dimension = matrix.height
        for (y in 0 until dimension) {
            for (x in 0 until dimension) {
                if (dataMask.isMasked(y, x)) {
                    matrix.flip(x, y)
                }
            }
        }
        // The reserved-module map is sized by the QR formula 4 × version + 17, for example 21 for
        // version 1 and 45 for version 7.
        val patternDimension = 4 * parsedVersion.versionNumber + 17
        val functionPattern = BitMatrix(patternDimension, patternDimension)
        // These three regions reserve the corner finder patterns, their separators and the format
        // info: 9×9 at top-left, 8 wide by 9 high at top-right, and 9 wide by 8 high at
        // bottom-left.
        functionPattern.setRegion(0, 0, 9, 9)
        functionPattern.setRegion(patternDimension - 8, 0, 8, 9)
        functionPattern.setRegion(0, patternDimension - 8, 9, 8)
        // Alignment patterns are 5×5 squares centered on each pair of listed centers. The three
        // pairs at the top-left, top-right and bottom-left corners are skipped because they
        // overlap finder patterns.
        val alignmentCenters = parsedVersion.alignmentPatternCenters
        val max = alignmentCenters.size
        for (x in 0 until max) {
            val top = alignmentCenters[x] - 2
            for (y in 0 until max) {
                if (x == 0 && (y == 0 || y == max - 1) || x == max - 1 && y == 0) {
                    continue
                }
                functionPattern.setRegion(alignmentCenters[y] - 2, top, 5, 5)
            }
        }
        // Row 6 and column 6 hold the timing patterns between the finders, each 17 modules shorter
        // than the symbol.
        functionPattern.setRegion(6, 9, 1, patternDimension - 17)
        functionPattern.setRegion(9, 6, patternDimension - 17, 1)
        // From version 7 on, two 3×6 and 6×3 blocks near the top-right and bottom-left finders
        // hold version info. For example, at dimension 45 they start at offset 34.
        if (parsedVersion.versionNumber > 6) {
            functionPattern.setRegion(patternDimension - 11, 0, 3, 6)
            functionPattern.setRegion(0, patternDimension - 11, 6, 3)
        }
        // Codewords are read in two-column strips from the right edge. The direction alternates
        // between upward and downward for each strip.
        val rawBytes = ByteArray(parsedVersion.totalCodewords)
        var readingUp = true
        var count = 0
        var bitIndex = 0
        var currentByte = 0
        var col = dimension - 1

        val columnWidth = 2
        while (col > 0) {
            // Column 6 is the vertical timing pattern. When the strip would start there, it shifts
            // left by one. For dimension 21 the strips start at 20, 18, …, 8, then 5, 3 and 1.
            if (col == 6) {
                col--
            }

            for (rowBl in 0 until dimension) {
                val row = if (readingUp) dimension - 1 - rowBl else rowBl
                for (offset in 0 until columnWidth) {
                    val colPl = col - offset
                    // Reserved modules are skipped. Data bits are packed most significant bit
                    // first.
                    if (!functionPattern.get(colPl, row)) {
                        ++bitIndex
                        currentByte = currentByte shl 1
                        if (matrix.get(colPl, row)) {
                            currentByte = currentByte or 1
                        }
                        // Every eighth bit completes one codeword.
                        if (bitIndex == 8) {
                            rawBytes[count++] = currentByte.toByte()
                            bitIndex = 0
                            currentByte = 0
                        }
                    }
                }
            }

            readingUp = !readingUp
            col -= columnWidth
        }
        // The number of codewords read must equal the version's total codewords; otherwise the
        // read is rejected as a format error.
        if (count != parsedVersion.totalCodewords) {
            throw FormatException.getFormatInstance()
        }
        if (parsedVersion.totalCodewords != version.totalCodewords) {
            throw IllegalArgumentException()
        }
        // The EC block layout is chosen by the error-correction level's ordinal. Each block's
        // buffer is sized to its data codewords plus the EC codewords per block.
        val ecBlocks = version.ecBlocks[ecLevel.ordinal]
        val blocks = ecBlocks.blocks as Array<EcBlock>
        val totalBlocks = blocks.sumOf { it.getCount() }
        val eccData = arrayOfNulls<CodewordBuffer>(totalBlocks)
        var blockIndex = 0
        for (ecBlock in blocks) {
            for (i in 0 until ecBlock.getCount()) {
                val dataCodewords = ecBlock.getDataCodewords()
                val numEccCodewords = ecBlocks.ecCodewordsPerBlock
                eccData[blockIndex++] = CodewordBuffer(dataCodewords, ByteArray(numEccCodewords + dataCodewords), 3)
            }
        }
        // Blocks may differ by one data codeword, and the longer ones come last. The backward scan
        // finds where they start. For example, with blocks of 15, 15, 16 and 16 data codewords and
        // 18 EC codewords each, totals of 33, 33, 34 and 34 give a start index of 2.
        val shorterBlocksTotalCodewords = eccData[0]!!.codewords.size
        var longerBlocksStartAt = totalBlocks - 1
        while (longerBlocksStartAt >= 0) {
            val numCodewords = eccData[longerBlocksStartAt]!!.codewords.size
            if (numCodewords == shorterBlocksTotalCodewords) {
                break
            }
            longerBlocksStartAt--
        }
        longerBlocksStartAt++
        val shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.ecCodewordsPerBlock
        var rawCodesOffset = 0
        var position = 0
        // Codewords are interleaved across blocks. The first codeword of every block comes first,
        // then the second, and so on up to the shorter blocks' data length (60 bytes in the
        // example).
        while (position < shorterBlocksNumDataCodewords) {
            var iIndex = 0
            while (iIndex < totalBlocks) {
                eccData[iIndex]!!.codewords[position] = rawBytes[rawCodesOffset++]
                iIndex++
            }
            position++
        }
        // Only the longer blocks take one more data codeword each (2 bytes in the example).
        var iIndex = longerBlocksStartAt
        while (iIndex < totalBlocks) {
            eccData[iIndex]!!.codewords[shorterBlocksNumDataCodewords] = rawBytes[rawCodesOffset++]
            iIndex++
        }
        val maxCodewords = eccData[0]!!.codewords.size
        position = shorterBlocksNumDataCodewords
        // The EC codewords follow, interleaved the same way. Longer blocks write one slot further
        // along (72 bytes in the example, 134 in total).
        while (position < maxCodewords) {
            iIndex = 0
            while (iIndex < totalBlocks) {
                val iOffset = if (iIndex < longerBlocksStartAt) position else position + 1
                eccData[iIndex]!!.codewords[iOffset] = rawBytes[rawCodesOffset++]
                iIndex++
            }
            position++
        }
        // Only data codewords reach the result. The EC codewords are used only for correction.
        var totalBytes = 0
        for (dataBlock in eccData) {
            totalBytes += dataBlock!!.getNumDataCodewords()
        }
        val resultBytes = ByteArray(totalBytes)
        var resultOffset = 0
        for (dataBlock in eccData) {
            val dataBlockBytes = dataBlock!!.codewords
            val numDataCodewords = dataBlock.getNumDataCodewords()
            val num = dataBlockBytes.size
            val codewordInts = IntArray(num) {
                dataBlockBytes[it].toInt() and 0xFF
            }

            // The decoder corrects the int copy in place, using the number of EC codewords. Too
            // many errors raise ReedSolomonException, which is reported as a ChecksumException.
            try {
                (target as com.google.zxing.common.reedsolomon.ReedSolomonDecoder).decode(codewordInts, dataBlockBytes.size - numDataCodewords)
            } catch (rse: ReedSolomonException) {
                throw ChecksumException.getChecksumInstance()
            }
            // The corrected data codewords are written back into the block, then appended to the
            // result bytes in block order.
            val corrected = ByteArray(numDataCodewords) { codewordInts[it].toByte() }
            corrected.forEachIndexed { i, byte -> dataBlockBytes[i] = byte }

            for (k in 0 until numDataCodewords) {
                resultBytes[resultOffset++] = dataBlockBytes[k]
            }
        }

        // Segments are parsed from the corrected bytes, one 4-bit mode indicator at a time, until
        // a terminator is reached.
        val bits = CodewordBuffer(resultBytes)
        val text = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        var parityData = -1
        var fc1InEffect = false
        var symbolSequence = -1
        var currentCharacterSetEci: CharacterSetEci? = null
        try {
            var mode: Mode
            do {
                // Fewer than 4 remaining bits count as an implicit terminator. An unknown mode
                // value throws IllegalArgumentException, which becomes a FormatException below.
                mode = if (bits.available() < 4) {
                    Mode.TERMINATOR
                } else {
                    when (bits.readBits(4)) {
                        0 -> Mode.TERMINATOR
                        1 -> Mode.NUMERIC
                        2 -> Mode.ALPHANUMERIC
                        3 -> Mode.STRUCTURED_APPEND
                        4 -> Mode.BYTE
                        5 -> Mode.FNC1_FIRST_POSITION
                        7 -> Mode.ECI
                        8 -> Mode.KANJI
                        9 -> Mode.FNC1_SECOND_POSITION
                        13 -> Mode.HANZI
                        else -> throw IllegalArgumentException()
                    }
                }
                when (mode) {
                    Mode.TERMINATOR -> {
                    }
                    Mode.STRUCTURED_APPEND -> {
                        // Structured append needs 16 bits: an 8-bit symbol sequence followed by
                        // 8-bit parity data, both returned in the result.
                        if (bits.available() < 16) {
                            throw FormatException.getFormatInstance()
                        }
                        symbolSequence = bits.readBits(8)
                        parityData = bits.readBits(8)
                    }
                    Mode.ECI -> {
                        // The ECI value takes 1, 2 or 3 bytes, selected by the leading bits of the
                        // first byte: 0 gives 7 bits, 10 gives 14 bits, and 110 gives 21 bits. For
                        // example, 0x81 followed by 0x05 gives (1 shl 8) or 5 = 261.
                        val firstByte = bits.readBits(8)
                        val eciValue = if ((firstByte and 0x80) == 0) {
                            firstByte and 0x7f
                        } else if ((firstByte and 0xc0) == 128) {
                            val secondByte = bits.readBits(8)
                            ((firstByte and 0x3f) shl 8) or secondByte
                        } else {
                            if ((firstByte and 0xe0) != 192) {
                                throw FormatException.getFormatInstance()
                            }
                            val secondBytes = bits.readBits(16)
                            ((firstByte and 0x1f) shl 16) or secondBytes
                        }
                        // Values at or above 900, and values with no known character set, are
                        // rejected.
                        if (eciValue < 0 || eciValue >= 900) {
                            throw FormatException.getFormatInstance()
                        }
                        // The chosen character set applies to every later byte segment until
                        // another ECI segment replaces it.
                        currentCharacterSetEci = CharacterSetEci.valueToEci.get(eciValue) as CharacterSetEci?
                        if (currentCharacterSetEci == null) {
                            throw FormatException.getFormatInstance()
                        }
                    }
                    // Once an FNC1 mode appears, it stays in effect for the rest of the symbol and
                    // changes how alphanumeric segments are decoded.
                    Mode.FNC1_FIRST_POSITION, Mode.FNC1_SECOND_POSITION -> fc1InEffect = true
                    Mode.HANZI -> {
                        val subset = bits.readBits(4)
                        val countHanzi = bits.readBits(mode.getCharacterCountBits(version))
                        // A 4-bit subset and the character count are read, but only subset 1 is
                        // decoded into text.
                        if (subset == 1) {
                            DecodedBitStreamParser.decodeHanziSegment(bits, text, countHanzi)
                        }
                    }
                    else -> {
                        // The count field's width depends on both the mode and the version. Byte
                        // segments also collect their raw bytes, together with the current
                        // character set and the hints.
                        val charCount = bits.readBits(mode.getCharacterCountBits(version))
                        when (mode) {
                            Mode.NUMERIC -> DecodedBitStreamParser.decodeNumericSegment(bits, text, charCount)
                            Mode.ALPHANUMERIC ->
                                DecodedBitStreamParser.decodeAlphanumericSegment(bits, text, charCount, fc1InEffect)
                            Mode.BYTE -> DecodedBitStreamParser.decodeByteSegment(
                                bits, text, charCount, currentCharacterSetEci, byteSegments, hints
                            )
                            Mode.KANJI -> DecodedBitStreamParser.decodeKanjiSegment(bits, text, charCount)
                            else -> throw FormatException.getFormatInstance()
                        }
                    }
                }
            } while (mode != Mode.TERMINATOR)
        } catch (iae: IllegalArgumentException) {
            // Any IllegalArgumentException raised while parsing, including one for an unknown
            // mode, surfaces as a FormatException.
            throw FormatException.getFormatInstance()
        }
        // byteSegments is returned as null when no byte segment was read. The sequence and parity
        // values stay at -1 without a structured-append segment.
        return DecoderResult(
            resultBytes,
            text.toString(),
            if (byteSegments.isEmpty()) null else byteSegments,
            ecLevel.toString(),
            symbolSequence,
            parityData
        )
    }
}
