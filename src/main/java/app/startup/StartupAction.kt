/*
 * Bundles many zero-argument actions into one function class and picks the behavior by an integer
 * index fixed at construction. invoke maps each index to a result: null, a Boolean read from the
 * key-value store, a newly built Retrofit ApiService, or a CompositionLocals.notPresent call. Any
 * index it does not list goes to runAction, and invoke then returns Unit. runAction launches
 * coroutines on the main scope, sends analytics events or marks registration as reported. The
 * companion holds one shared instance per index from 3 to 29 plus aliases, so callers can pass
 * these objects wherever a () -> Any? is expected.
 */
package app.startup

import android.os.Looper
import app.analytics.AnalyticsReporter
import app.api.ApiService
import app.api.ApiSignInterceptor
import app.api.TimeoutInterceptor
import retrofit2.Retrofit
import app.core.KeyValueStore
import app.lifecycle2.ForegroundCoroutine
import app.lifecycle2.StartupCoroutine
import config.ApiConfig
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import request.RequestConverter
import response.ResponseConverter
import app.coroutines.CoroutineScopes
import java.util.concurrent.TimeUnit

/**
 * The index is the only state, and each call re-runs the chosen branch without caching the result,
 * so API_SERVICE_FACTORY builds a new client and service on every invoke.
 */
class StartupAction(@JvmField val index: Int) : Lambda<Any?>(0), () -> Any? {

    // Runs the actions that only have side effects (indices 23, 24 and 26 and up).
    fun runAction() {
        // Only indices that invoke does not list arrive here, so the else branch catches 29 and
        // also any unknown index, such as -1 or 40, which likewise marks registration as reported.
        when (index) {
            28 -> {
                AnalyticsReporter.reportLaunch()
            }
            24 -> {
                CoroutineScopes.mainScope.launch(block = ForegroundCoroutine(null))
            }
            // Indices 26 and 27 send the same event name, so both companion instances produce
            // identical analytics.
            26 -> {
                AnalyticsReporter.trackEvent("Wifi_popup_cancel")
            }
            27 -> {
                AnalyticsReporter.trackEvent("Wifi_popup_cancel")
            }
            23 -> {
                CoroutineScopes.mainScope.launch(block = StartupCoroutine(null))
            }
            else -> {
                // The in-memory flag is set first, and its current value is then passed as the
                // value, followed by the key.
                AnalyticsReporter.registReported = true
                KeyValueStore.putValue(AnalyticsReporter.registReported, "KEY_REGIST_REPORTED")
            }
        }
    }

    override fun invoke(): Any? {
        // Indices 23, 24 and 26 and up fall through to else, so their side effects run through
        // invoke as well.
        return when (index) {
            1, 2 -> null
            25 -> {
                // A missing key reads as 0 and gives false; any positive stored level, for example
                // 3, gives true.
                KeyValueStore.getInt("USER_LEVEL", 0) > 0
            }
            22 -> {
                val builder = Retrofit.Builder()
                builder.baseUrl(ApiConfig.baseUrl)
                val clientBuilder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                // All three socket timeouts are 5 seconds, and these are configured separately
                // from TimeoutInterceptor.
                clientBuilder.connectTimeout(5L, unit)
                clientBuilder.readTimeout(5L, unit)
                clientBuilder.writeTimeout(5L, unit)
                // OkHttp runs application interceptors in the order they are added, so
                // TimeoutInterceptor handles each request before ApiSignInterceptor does.
                clientBuilder.addInterceptor(TimeoutInterceptor())
                clientBuilder.addInterceptor(ApiSignInterceptor())
                builder.callFactory(clientBuilder.build())
                // These two go to the call adapter factories, the Gson factory to the converters.
                val callAdapterFactories = builder.callAdapterFactories()
                // Retrofit consults these factories in list order, so ResponseConverter is offered
                // each service method before RequestConverter.
                callAdapterFactories.add(ResponseConverter())
                callAdapterFactories.add(RequestConverter())
                builder.converterFactories().add(GsonConverterFactory.create(com.google.gson.Gson()))
                // create returns a proxy that implements ApiService on top of the client
                // configured above.
                builder.build().create(ApiService::class.java)
            }
            0 -> {
                // Returns AdIdEvent when a main looper exists and InsertSwitchMap otherwise, with
                // no other side effect.
                if (Looper.getMainLooper() != null) AdIdEvent else InsertSwitchMap
            }
            // No value provided for these locals: the calls below always throw.
            4 -> {
                CompositionLocals.notPresent("LocalContext")
            }
            3 -> {
                CompositionLocals.notPresent("LocalConfiguration")
            }
            5 -> {
                CompositionLocals.notPresent("LocalLifecycleOwner")
            }
            6 -> {
                CompositionLocals.notPresent("LocalSavedStateRegistryOwner")
            }
            7 -> {
                CompositionLocals.notPresent("LocalView")
            }
            // These back NULL_DEFAULT_8, NULL_DEFAULT_9 and NULL_DEFAULT_17, and also index 1 and
            // 2 above, which have no companion instance.
            8, 9, 17 -> null
            10 -> {
                CompositionLocals.notPresent("LocalAutofillTree")
            }
            11 -> {
                CompositionLocals.notPresent("LocalClipboardManager")
            }
            12 -> {
                CompositionLocals.notPresent("LocalDensity")
            }
            13 -> {
                CompositionLocals.notPresent("LocalFocusManager")
            }
            14 -> {
                CompositionLocals.notPresent("LocalFontLoader")
            }
            15 -> {
                CompositionLocals.notPresent("LocalHapticFeedback")
            }
            16 -> {
                CompositionLocals.notPresent("LocalLayoutDirection")
            }
            18 -> {
                CompositionLocals.notPresent("LocalTextToolbar")
            }
            19 -> {
                CompositionLocals.notPresent("LocalUriHandler")
            }
            20 -> {
                CompositionLocals.notPresent("LocalViewConfiguration")
            }
            21 -> {
                CompositionLocals.notPresent("LocalWindowInfo")
            }
            else -> {
                // Unit is returned so that the side-effect actions still yield a non-null Any? to
                // callers.
                runAction()
                Unit
            }
        }
    }

    // Shared instances, one per action index.
    companion object {
        @JvmField
        val LOCAL_CONFIGURATION_DEFAULT = StartupAction(3)

        @JvmField
        val LOCAL_CONTEXT_DEFAULT = StartupAction(4)

        @JvmField
        val LOCAL_LIFECYCLE_OWNER_DEFAULT = StartupAction(5)

        @JvmField
        val LOCAL_SAVED_STATE_REGISTRY_OWNER_DEFAULT = StartupAction(6)

        @JvmField
        val LOCAL_VIEW_DEFAULT = StartupAction(7)

        @JvmField
        val NULL_DEFAULT_8 = StartupAction(8)

        @JvmField
        val NULL_DEFAULT_9 = StartupAction(9)

        @JvmField
        val LOCAL_AUTOFILL_TREE_DEFAULT = StartupAction(10)

        @JvmField
        val LOCAL_CLIPBOARD_MANAGER_DEFAULT = StartupAction(11)

        @JvmField
        val LOCAL_DENSITY_DEFAULT = StartupAction(12)

        @JvmField
        val LOCAL_FOCUS_MANAGER_DEFAULT = StartupAction(13)

        @JvmField
        val LOCAL_FONT_LOADER_DEFAULT = StartupAction(14)

        @JvmField
        val LOCAL_HAPTIC_FEEDBACK_DEFAULT = StartupAction(15)

        @JvmField
        val LOCAL_LAYOUT_DIRECTION_DEFAULT = StartupAction(16)

        @JvmField
        val NULL_DEFAULT_17 = StartupAction(17)

        @JvmField
        val LOCAL_TEXT_TOOLBAR_DEFAULT = StartupAction(18)

        @JvmField
        val LOCAL_URI_HANDLER_DEFAULT = StartupAction(19)

        @JvmField
        val LOCAL_VIEW_CONFIGURATION_DEFAULT = StartupAction(20)

        @JvmField
        val LOCAL_WINDOW_INFO_DEFAULT = StartupAction(21)

        @JvmField
        val API_SERVICE_FACTORY = StartupAction(22)

        @JvmField
        val LAUNCH_STARTUP_COROUTINE = StartupAction(23)

        @JvmField
        val LAUNCH_FOREGROUND_COROUTINE = StartupAction(24)

        @JvmField
        val HAS_USER_LEVEL = StartupAction(25)

        @JvmField
        val WIFI_POPUP_CANCEL_FIRST = StartupAction(26)

        @JvmField
        val WIFI_POPUP_CANCEL_SECOND = StartupAction(27)

        @JvmField
        val REPORT_LAUNCH = StartupAction(28)

        /**
         * Invoking this instance reaches the else branch of runAction, which sets and stores the
         * registration-reported flag.
         */
        @JvmField
        val MARK_REGIST_REPORTED = StartupAction(29)

        /** The activity tracker's name for the action that launches StartupCoroutine (the sync). */
        @JvmField
        val syncTaskLauncher = LAUNCH_STARTUP_COROUTINE

        /** The download tips' name for the second Wifi-popup cancel report. */
        @JvmField
        val wifiPopupCancelReportAlt: () -> Unit = { WIFI_POPUP_CANCEL_SECOND.invoke() }

        /** Whether the user has a VIP level (HAS_USER_LEVEL). */
        @JvmStatic
        fun userLevelFlag(): Boolean = HAS_USER_LEVEL.invoke() as Boolean

        /** Run once the launch event is recorded: stores that registration was reported. */
        @JvmField
        val registrationReset = MARK_REGIST_REPORTED
    }
}
