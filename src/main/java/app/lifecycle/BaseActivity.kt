/*
 * Base for the app's screens that pairs a view binding with a view model and fixes the setup order
 * in onCreate: create the binding and set it as content, build the view model, style the system
 * bars, then run initData, initViews and attach a lifecycle observer. Work sent through
 * runWhenResumed while the activity is paused is queued and replayed on the next onResume. The
 * base context is wrapped by LocaleHelper, notification-permission denials are counted in
 * KeyValueStore, and orientation requests from translucent windows are skipped on API 26.
 */
package app.lifecycle

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.core.KeyValueStore
import app.locale.LocaleHelper
import app.push.PermissionHelper
import app.push2.PushNotifier2
import app.util.CursorUtil
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.`BaseActivity$BaseActivityLifecycleObserver` as BaseActivityLifecycleObserver
import androidx.core.app.ActivityCompat

abstract class BaseActivity<VB : androidx.viewbinding.ViewBinding, VM : ViewModel> : AppCompatActivity() {
    /** Set in onCreate; the lifecycle observer clears it on destroy, after which reading binding throws. */
    var boundBinding: VB? = null
    var binding: VB
        get() = boundBinding!!
        set(value) { boundBinding = value }
    /**
     * Assigned in onCreate from createViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /** Kotlin callers read the view model through this call; Java sees the property's own getter. */
    @JvmName("viewModelOf")
    fun getViewModel(): VM = viewModel

    var isPaused = false
    var hasPendingCallbacks = false
    /**
     * Kept as a Lazy so the list is allocated only when a callback is first queued.
     */
    val pendingCallbacksLazy = lazy { ArrayList<() -> Unit>() }
    private val pendingCallbacks by pendingCallbacksLazy

    abstract fun createViewModel(): VM

    fun runWhenResumed(function: () -> Unit) {
        if (!isPaused) {
            function()
        } else {
            hasPendingCallbacks = true
            // Duplicates are found by equals, so the same lambda instance passed twice while
            // paused is queued once.
            if (pendingCallbacks.contains(function)) {
                return
            }
            pendingCallbacks.add(function)
        }
    }

    abstract fun createBinding(): VB
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPendingCallbacks = false
        val binding = createBinding().also { this.binding = it }
        app.util.BrowserHelpers.onBindingInflated(binding, this)
        setContentView(this.binding!!.root)
        viewModel = createViewModel()
        // Light system-bar icons are requested only when PushNotifier2 reports dark mode is off.
        val isDarkMode = PushNotifier2.isDarkMode()
        CursorUtil.setLightSystemBars(window, !isDarkMode)
        val color = getColor(R.color.ui_panel_secondary)
        window.addFlags(Int.MIN_VALUE)
        window.setNavigationBarColor(color)
        // initData runs before initViews, and both run after binding and viewModel are set, so
        // subclasses may use them in either.
        initData(savedInstanceState)
        initViews()
        lifecycle.addObserver(BaseActivityLifecycleObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }


    /**
     * Final, so subclasses cannot intercept results; codes other than 1865 only reach super.
     */
    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1865: notification permission request
        if (requestCode == 1865) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                PermissionHelper.pendingGrantedAction?.invoke()
            } else {
                PermissionHelper.pendingDeniedAction?.invoke()
                
                val prefKey = "CHECK_NOTIFICATION_PERMISSION_COUNT"
                // Defaults to 0 when the key has never been written.
                val int = KeyValueStore.getInt(prefKey, 0)
                
                // The first denial stores 1 only when ActivityCompat.b returns true; every later denial adds
                // one whatever ActivityCompat.b returns.
                if (int == 0) {
                    val checkSelfPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")
                    if (checkSelfPermission) {
                        KeyValueStore.putValue(1, prefKey)
                    }
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")
                    // For example, a stored 2 becomes 3.
                    KeyValueStore.putValue(int + 1, prefKey)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Callbacks run in queue order, then the list is emptied; since isPaused is already false,
        // a callback that calls runWhenResumed runs at once instead of re-queueing.
        if (hasPendingCallbacks) {
            for (function in pendingCallbacks) {
                function()
            }
            hasPendingCallbacks = false
            pendingCallbacks.clear()
        }
        // Runs after the queued callbacks, so subclass resume work sees them applied.
        onResumeExtra()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initViews()

    open fun onReady() {
    }

    open fun onResumeExtra() {
    }

    fun isActivityGone() = isFinishing || isDestroyed

    /**
     * These live on the companion, so every activity in the process shares them; the two JvmField
     * flags are plain static fields to Java.
     */
    companion object {
        var debugFlag = false
        @JvmField
        var dialogsSuppressed = false
        @JvmField
        var fromBackground = false
    }

    override fun attachBaseContext(newBase: Context?) {
        try {
            // Any exception from LocaleHelper or the base call is printed and swallowed.
            super.attachBaseContext(LocaleHelper.createLocalizedContext(newBase))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    // On API 26 the orientation is left unchanged for translucent or floating windows.
    final override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == 26) {
            var isTranslucent = false
            var typedArray: TypedArray? = null
            try {
                // Reads the internal Window styleable array and calls the hidden
                // isTranslucentOrFloating by reflection; any failure leaves isTranslucent false,
                // so the request reaches super.
                val windowStyleable = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
                typedArray = obtainStyledAttributes(windowStyleable)
                val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                method.isAccessible = true
                isTranslucent = method.invoke(null, typedArray) as Boolean
                method.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Recycled on every path, including when reflection fails after the array was
                // obtained.
                typedArray?.recycle()
            }
            if (isTranslucent) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }
}

/** The view model, cast to the type the caller names (`activity.getViewModel<LoginViewModel>()`). */
@Suppress("UNCHECKED_CAST")
@JvmName("viewModelAs")
fun <T : ViewModel> BaseActivity<*, *>.getViewModel(): T = viewModel as T
