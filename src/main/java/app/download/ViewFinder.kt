package app.download

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * View lookups for the hand-written bindings (id first, root second) and dp conversions.
 * A lookup searches the views under root, not root itself, and gives null when no view has the id.
 */
object ViewFinder {

    /** A dialog fragment shown over the main screen, if any; while it is visible no other prompt is shown. */
    @JvmField
    var activeFragment: Fragment? = null

    /** The home screen's notification guide, built once and shown again on later days. */
    @JvmField
    var notificationGuideDialog: app.lifecycle.BaseDialogFragment<*, *>? = null

    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View): T? = ViewBindings.findChildViewById(root, id)

    @JvmStatic
    fun <T : View> findChildView(id: Int, root: View): T? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> findView(id: Int, root: View): T? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> find(id: Int, root: View): T? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> findViewById(id: Int, root: View): T? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> findChild(id: Int, root: View): T? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> findById(id: Int, root: View): T? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> findDownloadView(id: Int, root: View): T? = findChildViewById(id, root)

    /** dp to pixels with the screen density. */
    @JvmStatic
    fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Number): Float = dpToPx(dp)

    /** value in the given TypedValue unit (dp, sp, ...) to pixels. */
    @JvmStatic
    fun toPixels(metrics: DisplayMetrics, unit: Int, value: Float): Float = TypedValue.applyDimension(unit, value, metrics)

    @JvmStatic
    fun getText(view: TextView): String = view.text.toString()

    /** The flow runs upstream on the given dispatcher. */
    @JvmStatic
    fun <T> flowOn(flow: Flow<T>, context: CoroutineContext): Flow<T> = flow.flowOn(context)

    @JvmStatic
    fun <T> onDispatcher(flow: Flow<T>, context: CoroutineContext): Flow<T> = flow.flowOn(context)

    @JvmStatic
    fun <T> flowOnContext(flow: Flow<T>, context: CoroutineContext): Flow<T> = flow.flowOn(context)

    @JvmStatic
    fun <T> buildOn(flow: Flow<T>, context: CoroutineContext): Flow<T> = flow.flowOn(context)

    /** Passes a crash to the Facebook SDK's exception analysis (the crash handler and crash shield use it). */
    @JvmStatic
    fun reportThrowable(e: Throwable) = com.facebook.internal.instrument.ExceptionAnalyzer.execute(e)

    @JvmStatic
    fun saveCrashLog(e: Throwable) = reportThrowable(e)

    /** The scene each ad placement (the bid loaders' group id) was last asked for in, by AdLoader2.request. */
    private val adScenes = HashMap<String, String>()

    /** The scene an ad of [format] (the loader's cache group) is asked for in; the next show of the placement reports it. */
    @JvmStatic
    fun load(placementId: String, scene: String?, format: Int) {
        synchronized(adScenes) { adScenes[placementId] = scene ?: "" }
    }

    @JvmStatic
    fun log(placementId: String, scene: String?, format: Int) = load(placementId, scene, format)

    @JvmStatic
    fun find(placementId: String, scene: String?, format: Int) = load(placementId, scene, format)

    @JvmStatic
    fun dispatch(placementId: String, scene: String?, format: Int) = load(placementId, scene, format)

    /**
     * A bid ad about to be shown: it is reported under its placement name (or, without one, the scene its
     * placement was asked for in), and the show is logged with that name.
     */
    @JvmStatic
    fun report(info: admodel.AdBidInfo) {
        val scene = synchronized(adScenes) { adScenes[info.groupKey] } ?: ""
        info.placement = info.placementName.ifEmpty { scene }
        app.analytics.AnalyticsReporter.report("ad_show", info.placement)
    }
}
