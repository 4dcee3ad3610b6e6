/*
 * Shows a weather screen. createBinding looks up every required view. initData wires click
 * callbacks, the hourly and daily lists and the LiveData observers of WeatherViewModel, and
 * initViews shows either the content or the offline panel depending on connectivity. onResume
 * re-checks connectivity, launches a forecast refresh when online and loads a native ad, and
 * onPause stops the location source. The companion's updateLocationState works through permission,
 * location-service and request-state checks, reading and writing permDialogShown, gpsDialogShown
 * and locationRequestState, to prompt the user, clear cached weather or refresh.
 */
package com.x.secret.browser.ui.weather

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.util.BrowserHelpers
import com.google.android.gms.common.GoogleApiAvailability
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.app.BaseApplication
import app.core.DismissDialogDelayed
import app.core.KeyValueStore
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import app.download.ViewFinder
import app.bookmark.FunctionObserverAdapter
import app.ui.binding.WeatherBinding
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsReporter
import ads.AdManager
import forecast.WeatherViewModel
import app.weather.DailyForecastAdapter
import app.weather.HourlyForecastAdapter
import app.weather.LocationPermissionCallback
import app.weather.LocationSettingsAction
import app.weather.WeatherUiCallback
import app.weather.LifecycleCollector
import app.weather.DailyForecastObserver
import app.weather.HourlyForecastObserver
import app.weather.ForecastTipObserver
import app.weather.ForecastRefreshLambda
import app.weather.TitleDescPopup
import forecast.ForecastSpacingDecoration
import cityselector.WeatherPopup
import cityselector.AnchoredPopup
import app.location2.FusedLocationSource
import app.location2.LocationUtils
import app.location2.PlatformLocationSource
import app.cloud.DispatchFunction
import app.ads3.InterstitialController
import app.garbage.ui.GarbageNavigator
import app.math2.MiscUtils
import app.push.WifiStateChecker
import ad.callback.AdCallbackRouter
import app.util.CursorUtil
import font.FontHelper
import app.bridge.ViewExtensions
import app.context.AppContext
import numbers.NumberRounder
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * Every binding access casts `binding` to WeatherBinding and every view-model access casts
 * getViewModel() to WeatherViewModel. These casts hold only because createBinding and
 * createViewModel return those types, so changing either return type breaks every cast in the
 * class.
 */
class WeatherActivity : BaseActivity<WeatherBinding, ViewModel>() {

    /**
     * Backing storage for unitPopup; the `popup` inside showTitleDescPopup is a local that shadows
     * this field and never touches it.
     */
    var popup: WeatherPopup? = null

    /**
     * 28 dp converted by ViewFinder.dpToPx and rounded to an Int once, when the activity object is
     * constructed.
     */
    val sizePx: Int = NumberRounder.round(ViewFinder.dpToPx(28))

    // true while offline; onResume re-runs initViews once connected
    var needsRefresh = true
    /**
     * Holds the last non-null controller from loadNativeAd and is destroyed in onDestroy. A later
     * load that returns null does not clear it.
     */
    var adController: InterstitialController? = null

    // 1 while a location permission request is pending, -1 once handled
    var locationRequestState: Int = -1

    /** The request state under the name the location-settings prompt sets it (0: settings asked). */
    var locationState: Int
        get() = locationRequestState
        set(value) {
            // Writes go straight to locationRequestState, so a value set here is what the next
            // updateLocationState run compares against 0 and 1.
            locationRequestState = value
        }

    var pendingRefresh: Boolean = true
    /**
     * Alternates under updateLocationState while location is off. A non-forced run that finds it
     * false starts the availability check and sets it true, and the next non-forced run only
     * resets it to false. The check therefore runs on every other non-forced call, and on every
     * forced call.
     */
    var gpsDialogShown: Boolean = false
    /**
     * Same alternation as gpsDialogShown, applied to the location permission request: non-forced
     * calls 1, 3, 5… request, and calls 2, 4… only reset the flag.
     */
    var permDialogShown: Boolean = false

    var dispatcher: ExecutorCoroutineDispatcher? = null

    /** The poll that waits for Wi-Fi or location to be turned on in the system settings. */
    var pollJob: kotlinx.coroutines.Job? = null

    /** The unit (Celsius/Fahrenheit) selector, under the name the click callback sets it. */
    var unitPopup: WeatherPopup?
        get() = popup
        set(value) {
            // Both accessors go through the single popup field, so unitPopup and popup can never
            // disagree.
            popup = value
        }

    /**
     * Placement, above or below, is decided in showTitleDescPopup from the anchor's vertical
     * screen position.
     */
    fun showHint(anchor: View, title: String, desc: String) = showTitleDescPopup(anchor, title, desc)

    /**
     * Same check restartWeatherDelayed uses before starting a new instance.
     */
    fun isInactive() = isActivityGone()

    override fun createViewModel(): ViewModel {
        val context: androidx.lifecycle.ViewModelStoreOwner = this
        // The provider is scoped to this activity's ViewModelStore, so a recreated activity gets
        // back the same WeatherViewModel, with its LiveData and jobs, instead of a new one.
        val storyReadDao: ViewModelProvider = ViewModelProvider(context)
        // The view model is obtained through ViewModelProvider bound to this activity, not constructed
        // directly.
        return storyReadDao.get(WeatherViewModel::class.java)
    }

    // binds the views by id and fails on the first one that is missing
    override fun createBinding(): WeatherBinding {
        val inflater = layoutInflater
        // Inflated with no parent and attachToRoot false, so the returned root is the whole layout
        // and is not attached to anything yet.
        val view = inflater.inflate(2131558474, null, false)

        // viewId is updated to each id just before that id is looked up. When a lookup returns
        // null, every enclosing if falls through to the throw with that id still set. Example: if
        // the ad container is found but the AQI view is missing, viewId holds the AQI view's id
        // and the message names that resource.
        var viewId = 2131361870
        // The nullable cast only tolerates a missing view. A view of a different class throws
        // ClassCastException here instead of producing the missing-view message.
        val adContainer = ViewFinder.findChildView(2131361870, view) as RelativeLayout?
        if (adContainer != null) {
            viewId = 2131362266
            val aqiView = ViewFinder.findChildView(2131362266, view) as WeatherAqiView?
            if (aqiView != null) {
                viewId = 2131362959
                val ivBack = ViewFinder.findChildView(2131362959, view) as AppCompatImageView?
                if (ivBack != null) {
                    viewId = 2131362961
                    val ivBg = ViewFinder.findChildView(2131362961, view) as AppCompatImageView?
                    if (ivBg != null) {
                        viewId = 2131362979
                        val ivDewInfo = ViewFinder.findChildView(2131362979, view) as AppCompatImageView?
                        if (ivDewInfo != null) {
                            viewId = 2131363001
                            val ivHumidityInfo = ViewFinder.findChildView(2131363001, view) as AppCompatImageView?
                            if (ivHumidityInfo != null) {
                                viewId = 2131363021
                                val ivLocation = ViewFinder.findChildView(2131363021, view) as AppCompatImageView?
                                if (ivLocation != null) {
                                    viewId = 2131363045
                                    val ivPressureInfo = ViewFinder.findChildView(2131363045, view) as AppCompatImageView?
                                    if (ivPressureInfo != null) {
                                        viewId = 2131363048
                                        val ivRainInfo = ViewFinder.findChildView(2131363048, view) as AppCompatImageView?
                                        if (ivRainInfo != null) {
                                            viewId = 2131363062
                                            // Looked up only to require that the view exists; the
                                            // result is not passed to WeatherBinding, yet its
                                            // absence still aborts binding like any other missing
                                            // view.
                                            if (ViewFinder.findChildView(2131363062, view) as AppCompatImageView? != null) {
                                                viewId = 2131363063
                                                if (ViewFinder.findChildView(2131363063, view) as AppCompatImageView? != null) {
                                                    viewId = 2131363064
                                                    if (ViewFinder.findChildView(2131363064, view) as AppCompatImageView? != null) {
                                                        viewId = 2131363084
                                                        val ivUviInfo = ViewFinder.findChildView(2131363084, view) as AppCompatImageView?
                                                        if (ivUviInfo != null) {
                                                        viewId = 2131363086
                                                        val ivVisibilityInfo = ViewFinder.findChildView(2131363086, view) as AppCompatImageView?
                                                        if (ivVisibilityInfo != null) {
                                                        viewId = 2131363087
                                                        val ivWeather = ViewFinder.findChildView(2131363087, view) as AppCompatImageView?
                                                        if (ivWeather != null) {
                                                        viewId = 2131363149
                                                        val llNetworkError = ViewFinder.findChildView(2131363149, view) as LinearLayoutCompat?
                                                        if (llNetworkError != null) {
                                                        viewId = 2131363153
                                                        // Another presence-only check. Removing the view
                                                        // from the layout breaks binding even though no
                                                        // field of the binding refers to it.
                                                        if (ViewFinder.findChildView(2131363153, view) as RelativeLayout? != null) {
                                                        viewId = 2131363202
                                                        if (ViewFinder.findChildView(2131363202, view) as LinearLayoutCompat? != null) {
                                                        viewId = 2131363211
                                                        val llTitle = ViewFinder.findChildView(2131363211, view) as LinearLayoutCompat?
                                                        if (llTitle != null) {
                                                        viewId = 2131363219
                                                        if (ViewFinder.findChildView(2131363219, view) as LinearLayoutCompat? != null) {
                                                        viewId = 2131363637
                                                        val rlUnit = ViewFinder.findChildView(2131363637, view) as RelativeLayout?
                                                        if (rlUnit != null) {
                                                        viewId = 2131363642
                                                        val rlWeather = ViewFinder.findChildView(2131363642, view) as RelativeLayout?
                                                        if (rlWeather != null) {
                                                        viewId = 2131363657
                                                        val rvDaily = ViewFinder.findChildView(2131363657, view) as RecyclerView?
                                                        if (rvDaily != null) {
                                                        viewId = 2131363660
                                                        val rvHourly = ViewFinder.findChildView(2131363660, view) as RecyclerView?
                                                        if (rvHourly != null) {
                                                        viewId = 2131363771
                                                        val scrollView = ViewFinder.findChildView(2131363771, view) as NestedScrollView?
                                                        if (scrollView != null) {
                                                        viewId = 2131363857
                                                        val tvAqi = ViewFinder.findChildView(2131363857, view) as TextView?
                                                        if (tvAqi != null) {
                                                        viewId = 2131363858
                                                        val tvAqiLevel = ViewFinder.findChildView(2131363858, view) as TextView?
                                                        if (tvAqiLevel != null) {
                                                        viewId = 2131363878
                                                        val tvCity = ViewFinder.findChildView(2131363878, view) as TextView?
                                                        if (tvCity != null) {
                                                        viewId = 2131363901
                                                        val tvDate = ViewFinder.findChildView(2131363901, view) as TextView?
                                                        if (tvDate != null) {
                                                        viewId = 2131363906
                                                        val tvDesc = ViewFinder.findChildView(2131363906, view) as TextView?
                                                        if (tvDesc != null) {
                                                        viewId = 2131363928
                                                        val tvDew = ViewFinder.findChildView(2131363928, view) as TextView?
                                                        if (tvDew != null) {
                                                        viewId = 2131363934
                                                        val tvHumidity = ViewFinder.findChildView(2131363934, view) as TextView?
                                                        if (tvHumidity != null) {
                                                        viewId = 2131363953
                                                        val tvMaxTemp = ViewFinder.findChildView(2131363953, view) as TextView?
                                                        if (tvMaxTemp != null) {
                                                        viewId = 2131363998
                                                        val tvMinTemp = ViewFinder.findChildView(2131363998, view) as TextView?
                                                        if (tvMinTemp != null) {
                                                        viewId = 2131364005
                                                        val tvPressure = ViewFinder.findChildView(2131364005, view) as TextView?
                                                        if (tvPressure != null) {
                                                        viewId = 2131364012
                                                        val tvRefresh = ViewFinder.findChildView(2131364012, view) as TextView?
                                                        if (tvRefresh != null) {
                                                        viewId = 2131364045
                                                        val tvSunrise = ViewFinder.findChildView(2131364045, view) as TextView?
                                                        if (tvSunrise != null) {
                                                        viewId = 2131364046
                                                        val tvSunriseTime = ViewFinder.findChildView(2131364046, view) as TextView?
                                                        if (tvSunriseTime != null) {
                                                        viewId = 2131364047
                                                        if (ViewFinder.findChildView(2131364047, view) as TextView? != null) {
                                                        viewId = 2131364048
                                                        val tvSunset = ViewFinder.findChildView(2131364048, view) as TextView?
                                                        if (tvSunset != null) {
                                                        viewId = 2131364049
                                                        if (ViewFinder.findChildView(2131364049, view) as TextView? != null) {
                                                        viewId = 2131364059
                                                        val tvTemperature = ViewFinder.findChildView(2131364059, view) as TextView?
                                                        if (tvTemperature != null) {
                                                        viewId = 2131364080
                                                        val tvUnit = ViewFinder.findChildView(2131364080, view) as TextView?
                                                        if (tvUnit != null) {
                                                        viewId = 2131364081
                                                        val tvUvi = ViewFinder.findChildView(2131364081, view) as TextView?
                                                        if (tvUvi != null) {
                                                        viewId = 2131364082
                                                        val tvUviLevel = ViewFinder.findChildView(2131364082, view) as TextView?
                                                        if (tvUviLevel != null) {
                                                        viewId = 2131364096
                                                        val tvVisibility = ViewFinder.findChildView(2131364096, view) as TextView?
                                                        if (tvVisibility != null) {
                                                        viewId = 2131364097
                                                        val tvWind = ViewFinder.findChildView(2131364097, view) as TextView?
                                                        if (tvWind != null) {
                                                        viewId = 2131364101
                                                        val tvWindSpeed = ViewFinder.findChildView(2131364101, view) as TextView?
                                                        if (tvWindSpeed != null) {
                                                            // The root must be a RelativeLayout or this cast
                                                            // throws. The arguments must stay in the order of
                                                            // WeatherBinding's constructor, because several
                                                            // neighbours share a type and a swap would still
                                                            // compile.
                                                            return WeatherBinding(
                                                                view as RelativeLayout,
                                                                adContainer,
                                                                aqiView,
                                                                ivBack,
                                                                ivBg,
                                                                ivDewInfo,
                                                                ivHumidityInfo,
                                                                ivLocation,
                                                                ivPressureInfo,
                                                                ivRainInfo,
                                                                ivUviInfo,
                                                                ivVisibilityInfo,
                                                                ivWeather,
                                                                llNetworkError,
                                                                llTitle,
                                                                rlUnit,
                                                                rlWeather,
                                                                rvDaily,
                                                                rvHourly,
                                                                scrollView,
                                                                tvAqi,
                                                                tvAqiLevel,
                                                                tvCity,
                                                                tvDate,
                                                                tvDesc,
                                                                tvDew,
                                                                tvHumidity,
                                                                tvMaxTemp,
                                                                tvMinTemp,
                                                                tvPressure,
                                                                tvRefresh,
                                                                tvSunrise,
                                                                tvSunriseTime,
                                                                tvSunset,
                                                                tvTemperature,
                                                                tvUnit,
                                                                tvUvi,
                                                                tvUviLevel,
                                                                tvVisibility,
                                                                tvWind,
                                                                tvWindSpeed
                                                            )
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing id to its full resource name for the message. If the id is not in
        // the resources, getResourceName itself throws Resources.NotFoundException.
        val missingViewName: String = view.resources.getResourceName(viewId)
        // Reached only when some lookup above returned null; the successful path always returns
        // from inside the nested ifs.
        throw NullPointerException("Missing required view with ID: ".plus(missingViewName))
    }

    override fun initViews() {
        val context = applicationContext
        // Connectivity decides which of the two panels is shown. The ad container is touched only
        // on the connected side.
        if (WifiStateChecker.isConnected(context)) {
            (binding as WeatherBinding).llNetworkError.setVisibility(View.GONE)
            (binding as WeatherBinding).scrollView.setVisibility(View.VISIBLE)
            // Only ever made visible here. Hiding it for paying users or failed loads is left to
            // loadNativeAd.
            if (AdManager.isNativeReady()) {
                (binding as WeatherBinding).adContainer.setVisibility(View.VISIBLE)
            }
        } else {
            // Re-arms onResume, so the next resume after connectivity returns calls this method
            // again and then launches the forecast refresh.
            needsRefresh = true
            (binding as WeatherBinding).scrollView.setVisibility(View.GONE)
            (binding as WeatherBinding).llNetworkError.setVisibility(View.VISIBLE)
        }
    }

    override fun onBackPressed() {
        // The ad-and-dialog path runs only when either stored flag is true. With both false, or
        // both absent (false is the default), back behaves normally.
        if (!KeyValueStore.getBoolean("DPLK_WEATHER", false) && !KeyValueStore.getBoolean("TEST_DPLK_WEATHER_JUMP", false)) {
            super.onBackPressed()
            return
        }
        // The Boolean result is taken to mean an interstitial is being shown or loaded. It is
        // computed before the busy check below, so showInsert is called even when a previous back
        // press is still in progress.
        val adLoading = AdManager.showInsert(this, "Ad_Weather_Insert", false, false, null, true, 28)
        // The action run once the ad path is finished, either right away or from the delayed
        // coroutine.
        val navComplete = LocationSettingsAction(this, 1)
        // MiscUtils.enabled acts as a process-wide busy flag. While a previous back-press dialog
        // is pending, further presses return here and do nothing more.
        if (MiscUtils.enabled) return
        val dialogRef = Ref.ObjectRef<ErrorDialog>()
        // With no ad to wait for, the flag is cleared and the action runs immediately, with no
        // dialog.
        if(!adLoading) {
            MiscUtils.enabled = false
            navComplete.invoke()
            return
        }
        // Set before the dialog is shown so a second back press during the wait hits the early
        // return above.
        MiscUtils.enabled = true
        val dialog = ErrorDialog(this)
        dialog.showError = false
        dialogRef.element = dialog
        // If showing the dialog throws, the flag is cleared so later presses are not blocked. The
        // coroutine is still launched below and still receives the action.
        try {
            dialog.show()
        } catch (e: Throwable) {
            MiscUtils.enabled = false
        }
        // The coroutine reads the dialog through dialogRef, the same reference filled in above,
        // and receives navComplete to run afterwards.
        CoroutineScopes.appScope().launch(block = DismissDialogDelayed(dialogRef, navComplete, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe: nothing is released when no native ad was ever loaded.
        adController?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Location updates stop whenever the screen leaves the foreground. Within this class, the
        // only call that asks for location again is LocationUtils.requestLocation in
        // updateLocationState.
        LocationUtils.stopSource()
    }

    override fun onResume() {
        super.onResume()

        // needsRefresh starts true, so the first resume while online calls initViews a second
        // time. Example: the activity opens offline, initViews sets the flag, a resume while still
        // offline skips both blocks, and the first resume after connecting re-runs initViews and
        // then refreshes.
        if (needsRefresh && WifiStateChecker.isConnected(this)) {
            needsRefresh = false
            initViews()
        }
        // Also true right after the block above cleared the flag, so reconnecting and refreshing
        // happen in the same resume.
        if (!needsRefresh) {
            val activity = this
            val scope = activity.lifecycleScope
            // Launched on lifecycleScope, so the refresh is cancelled when the activity is
            // destroyed. A new refresh coroutine is launched on every online resume.
            val lambda = ForecastRefreshLambda(activity, null)
            scope.launch(
                block = lambda as suspend CoroutineScope.() -> Unit)
        }

        // Ads are requested only after the application reports itself initialized; false asks for
        // a normal load rather than a refresh.
        if (BaseApplication.isInitialized) {
            loadNativeAd(false)
        }
    }

    override fun initData(bundle: Bundle?) {
        val fullClassName = WeatherActivity::class.java.name
        val activity = this
        // Increments the shared BrowserHelpers.resumedScreens counter each time initData runs.
        BrowserHelpers.resumedScreens++
        CursorUtil.setStatusBarColor(activity, activity.getColor(2131100582))
        CursorUtil.setStatusBarLightMode(activity.getWindow(), false)
        AnalyticsReporter.trackEvent("XB_Weather_pg_enter")
        (binding as WeatherBinding).scrollView.setAlpha(0.0f)
        (binding as WeatherBinding).llTitle.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)
        // The bold city font and regular temperature font are applied only on API 28 and above;
        // older devices keep the layout's own typefaces.
        if (Build.VERSION.SDK_INT >= 28) {
            val typeface: Typeface = FontHelper.createBold()
            (binding as WeatherBinding).tvCity.setTypeface(typeface)
            val typeface2: Typeface = FontHelper.createRegular()
            (binding as WeatherBinding).tvTemperature.setTypeface(typeface2)
        }
        val textView: TextView = (binding as WeatherBinding).tvRefresh
        // Each clickable view gets its own WeatherUiCallback, told apart only by the number passed
        // with the activity. The same class is also used as the collector and as several observers
        // below, so one number must not be reused for a different role.
        val textViewExtractedData = WeatherUiCallback(activity, 9)
        ViewExtensions.setOnClick(textView, textViewExtractedData)
        val imgView: AppCompatImageView = (binding as WeatherBinding).ivBack
        val ivBackExtractedData = WeatherUiCallback(activity, 11)
        ViewExtensions.setOnClick(imgView, ivBackExtractedData)
        val imgView2: AppCompatImageView = (binding as WeatherBinding).ivLocation
        val ivLocationExtractedData = WeatherUiCallback(activity, 12)
        ViewExtensions.setOnClick(imgView2, ivLocationExtractedData)
        val b: WeatherBinding = (binding as WeatherBinding)
        // The hourly forecast scrolls horizontally; the daily list below uses the default vertical
        // layout manager.
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        b.rvHourly.layoutManager = linearLayoutManager
        val b2: WeatherBinding = (binding as WeatherBinding)
        val hourlyForecastAdapter: HourlyForecastAdapter = HourlyForecastAdapter(activity)
        b2.rvHourly.setAdapter(hourlyForecastAdapter)
        var recyclerView: RecyclerView = (binding as WeatherBinding).rvHourly
        // Spacing decoration is added to the hourly list only. initData runs it once here, and
        // adding it again would double the spacing.
        val spacingDecoration = ForecastSpacingDecoration(activity)
        recyclerView.addItemDecoration(spacingDecoration)
        val b4: WeatherBinding = (binding as WeatherBinding)
        val linearLayoutManager2: LinearLayoutManager = LinearLayoutManager(activity)
        b4.rvDaily.layoutManager = linearLayoutManager2
        val b5: WeatherBinding = (binding as WeatherBinding)
        val dailyForecastAdapter: DailyForecastAdapter = DailyForecastAdapter()
        b5.rvDaily.setAdapter(dailyForecastAdapter)
        val imgView3: AppCompatImageView = (binding as WeatherBinding).ivDewInfo
        val ivDewInfoExtractedData = WeatherUiCallback(activity, 13)
        ViewExtensions.setOnClick(imgView3, ivDewInfoExtractedData)
        val imgView4: AppCompatImageView = (binding as WeatherBinding).ivHumidityInfo
        val ivHumidityInfoExtractedData = WeatherUiCallback(activity, 14)
        ViewExtensions.setOnClick(imgView4, ivHumidityInfoExtractedData)
        val imgView5: AppCompatImageView = (binding as WeatherBinding).ivPressureInfo
        val ivPressureInfoExtractedData = WeatherUiCallback(activity, 15)
        ViewExtensions.setOnClick(imgView5, ivPressureInfoExtractedData)
        val imgView6: AppCompatImageView = (binding as WeatherBinding).ivRainInfo
        val ivRainInfoExtractedData = WeatherUiCallback(activity, 16)
        ViewExtensions.setOnClick(imgView6, ivRainInfoExtractedData)
        val imgView7: AppCompatImageView = (binding as WeatherBinding).ivUviInfo
        val ivUviInfoExtractedData = WeatherUiCallback(activity, 2)
        ViewExtensions.setOnClick(imgView7, ivUviInfoExtractedData)
        val b10: RelativeLayout = (binding as WeatherBinding).rlUnit
        val rlUnitExtractedData = WeatherUiCallback(activity, 3)
        ViewExtensions.setOnClick(b10, rlUnitExtractedData)
        val imgView8: AppCompatImageView = (binding as WeatherBinding).ivVisibilityInfo
        val ivVisibilityInfoExtractedData = WeatherUiCallback(activity, 4)
        ViewExtensions.setOnClick(imgView8, ivVisibilityInfoExtractedData)
        val weatherUiCallback5 = WeatherUiCallback(activity, 5)
        // The collector is launched on lifecycleScope with the activity and WeatherUiCallback 5,
        // so it stops when the activity is destroyed.
        activity.lifecycleScope.launch(
            EmptyCoroutineContext,
            block = LifecycleCollector(activity, weatherUiCallback5, null) as suspend CoroutineScope.() -> Unit)
        // Every LiveData here is observed with the activity as LifecycleOwner. Observers therefore
        // receive values only while the activity is at least started, get the latest value again
        // when it restarts, and are removed on destroy.
        val currentWeather = (getViewModel() as WeatherViewModel).currentWeather
        val weatherUiCallback6 = WeatherUiCallback(activity, 6)
        currentWeather.observe(activity, FunctionObserverAdapter(16, weatherUiCallback6))
        val dailyWeather = (getViewModel() as WeatherViewModel).dailyWeather
        val dailyObserver = DailyForecastObserver(activity)
        dailyWeather.observe(activity, FunctionObserverAdapter(16, dailyObserver))
        val hourlyWeather = (getViewModel() as WeatherViewModel).hourlyWeather
        val hourlyObserver = HourlyForecastObserver(activity)
        hourlyWeather.observe(activity, FunctionObserverAdapter(16, hourlyObserver))
        val alertData = (getViewModel() as WeatherViewModel).alertData
        val weatherUiCallback7 = WeatherUiCallback(activity, 7)
        alertData.observe(activity, FunctionObserverAdapter(16, weatherUiCallback7))
        // The last stored city is shown immediately, or an empty string when none was ever stored,
        // so the title is not blank while location and weather data load.
        val defaultCity: String? = KeyValueStore.getString("KEY_LAST_LOC_CITY", null)
        val city: String = defaultCity ?: ""
        (binding as WeatherBinding).tvCity.setText(city)
        val tipData = (getViewModel() as WeatherViewModel).tipData
        val tipObserver = ForecastTipObserver(activity)
        tipData.observe(activity, FunctionObserverAdapter(16, tipObserver))
        val locationData = (getViewModel() as WeatherViewModel).locationData
        val locationObserver = WeatherUiCallback(activity, 8)
        locationData.observe(activity, FunctionObserverAdapter(16, locationObserver))
        val refreshState = (getViewModel() as WeatherViewModel).refreshState
        val refreshObserver = WeatherUiCallback(activity, 10)
        refreshState.observe(activity, FunctionObserverAdapter(16, refreshObserver))
    }

    fun showTitleDescPopup(anchor: View, title: String, content: String) {
        val popup = TitleDescPopup(this, title, content)
        val intArray: IntArray = IntArray(2)
        anchor.getLocationOnScreen(intArray)
        // Index 1 of getLocationOnScreen is the anchor's top edge in screen pixels.
        val c: Int = intArray.get(1)
        val displayMetrics = Resources.getSystem().displayMetrics
        // Half of the system display height from Resources.getSystem(), so it measures the whole
        // display rather than this window.
        val screenHeight = displayMetrics.heightPixels / 2
        // Example: on a 2000-px-high display the threshold is 1000. An anchor whose top is at 600
        // takes the first call with an offset of +12 dp; one at 1500 takes the second call, with
        // the other placement mode and −12 dp.
        if (c <= screenHeight) {
            AnchoredPopup.showAnchored(popup, anchor, 2, 3, NumberRounder.round(ViewFinder.dpToPx(12)), 32)
        } else {
            AnchoredPopup.showAnchored(popup, anchor, 1, 3, -NumberRounder.round(ViewFinder.dpToPx(12)), 32)
        }
    }

    companion object {
        @JvmField
        val garbageNavigator: GarbageNavigator = GarbageNavigator(13, 0)

        /**
         * Each call takes exactly one path. Without permission, it requests permission or resets
         * the flag. With permission but location off, it runs the availability check or resets the
         * flag. With location on, it either clears cached weather after a pending request (state 0
         * or 1) or just refreshes. `force` bypasses the every-other-call alternation of both
         * dialog flags.
         */
        @JvmStatic
        fun updateLocationState(activity: WeatherActivity, force: Boolean) {
            val context: Context = activity.applicationContext
            val hasLocationPermission = XXPermissions.isGranted(
                context,
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
            )

            // Whichever way the alternation goes, the location icon is shown while permission is
            // missing.
            if (!hasLocationPermission) {
                // Example with force false: first call, the flag is false, so the request is made
                // and the flag set; second call, the flag is only reset; third call, the request
                // is made again.
                if (force || !activity.permDialogShown) {
                    activity.permDialogShown = true
                    // Marks the request as pending. The next run that finds permission granted
                    // logs the location-open event and, if location is on, clears the cached
                    // weather.
                    activity.locationRequestState = 1
                    AnalyticsReporter.trackEvent("XB_Perm_location_show")
                    XXPermissions.with(activity)
                        .permission(
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"
                        )
                        .request(LocationPermissionCallback(activity))
                    val vm = activity.getViewModel() as WeatherViewModel
                    // The refresh is requested right after the permission request is issued,
                    // without waiting for the user's answer.
                    vm.refresh()
                } else {
                    activity.permDialogShown = false
                }
                // Reached on both the requesting and the resetting path.
                val b = bindingOf(activity)
                b.ivLocation.setVisibility(View.VISIBLE)
            } else {
                // From here on, permission is granted. LocationUtils.requestLocation at the end
                // runs on every path below, including when the location service is off.
                val locationEnabled = LocationUtils.isLocationEnabled(activity.applicationContext)
                if (!locationEnabled) {
                    // A permission request was pending and permission is now granted. The open
                    // event is logged and the state reset, even though the location service itself
                    // is still off.
                    if (activity.locationRequestState == 1) {
                        activity.locationRequestState = -1
                        AnalyticsReporter.trackEvent("XB_Perm_location_open")
                    }
                    // Same alternation as the permission branch, driven by gpsDialogShown.
                    if (force || !activity.gpsDialogShown) {
                        activity.gpsDialogShown = true
                        val appCtx = activity.applicationContext
                        val dispatch = DispatchFunction(activity, 5)
                        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) only
                        // when Play services is usable.
                        val gmsAvailable = try {
                            val api = GoogleApiAvailability.getInstance()
                            api.isGooglePlayServicesAvailable(appCtx) == 0
                        } catch (e: NoClassDefFoundError) {
                            // If the Play services classes are missing at runtime, the check
                            // counts as unavailable instead of crashing.
                            false
                        }
                        // Uses the fused source when Play services is usable and the platform
                        // source otherwise. Either way the result goes to
                        // DispatchFunction(activity, 5).
                        val source = if (gmsAvailable) FusedLocationSource(appCtx) else PlatformLocationSource(appCtx)
                        // The availability check and the refresh run together; the refresh does
                        // not wait for the check's outcome.
                        source.checkAvailability(dispatch)
                        (activity.getViewModel() as WeatherViewModel).refresh()
                    } else {
                        activity.gpsDialogShown = false
                    }
                    val b2 = bindingOf(activity)
                    b2.ivLocation.setVisibility(View.VISIBLE)
                } else if (activity.locationRequestState == 0) {
                    // Location is now on after the settings prompt set state 0. The running
                    // refresh job is cancelled, the cached weather and its timestamps are removed,
                    // and the alert request time is zeroed, so the next fetch is not served from
                    // the old cache.
                    activity.locationRequestState = -1
                    AnalyticsReporter.trackEvent("XB_Perm_gps_open")
                    (activity.getViewModel() as WeatherViewModel).refreshJob?.cancel(null)
                    KeyValueStore.remove("KEY_WEATHER_CACHE_TIME")
                    KeyValueStore.remove("KEY_WEATHER_CACHE")
                    KeyValueStore.remove("KEY_CURRENT_WEATHER")
                    KeyValueStore.remove("KEY_CURRENT_WEATHER_TIME")
                    KeyValueStore.putValue(0L, "WEATHER_ALERT_REQ_TIME")
                    val b4 = bindingOf(activity)
                    b4.ivLocation.setVisibility(View.GONE)
                } else if (activity.locationRequestState == 1) {
                    activity.locationRequestState = -1
                    AnalyticsReporter.trackEvent("XB_Perm_location_open")
                    (activity.getViewModel() as WeatherViewModel).refreshJob?.cancel(null)
                    KeyValueStore.remove("KEY_WEATHER_CACHE_TIME")
                    KeyValueStore.remove("KEY_WEATHER_CACHE")
                    KeyValueStore.remove("KEY_CURRENT_WEATHER")
                    KeyValueStore.remove("KEY_CURRENT_WEATHER_TIME")
                    KeyValueStore.putValue(0L, "WEATHER_ALERT_REQ_TIME")
                    val b3 = bindingOf(activity)
                    b3.ivLocation.setVisibility(View.GONE)
                } else {
                    // Normal case: permission granted, location on, nothing pending. The icon is
                    // hidden and a plain refresh is requested without clearing the cache.
                    val b5 = bindingOf(activity)
                    b5.ivLocation.setVisibility(View.GONE)
                    (activity.getViewModel() as WeatherViewModel).refresh()
                }
                // Called at the end of the granted branch whatever the location-service state. The
                // result is delivered to WeatherUiCallback 0.
                LocationUtils.requestLocation(activity, WeatherUiCallback(activity, 0))
            }
        }

        @JvmStatic
        fun bindingOf(activity: WeatherActivity): WeatherBinding {
            // Only valid once the binding exists; before that, the cast fails.
            return activity.binding as WeatherBinding
        }

        // The names the weather callbacks use for updateLocationState.
        /** Each resume (after its 500 ms wait) checks permission and location again. */
        @JvmStatic
        fun setLoading(activity: WeatherActivity, force: Boolean) = updateLocationState(activity, force)

        /** A tap on the location icon asks again at once. */
        @JvmStatic
        fun refreshUnit(activity: WeatherActivity, force: Boolean) = updateLocationState(activity, force)

        /**
         * Waits 300 ms, then starts a new WeatherActivity unless this one is already gone.
         */
        @JvmStatic
        suspend fun restartWeatherDelayed(activity: WeatherActivity) {
            delay(300L)
            // Checked after the delay, so an activity destroyed during the wait does not start a
            // new instance.
            if (activity.isActivityGone()) {
                return
            }
            try {
                val intent = Intent(activity, WeatherActivity::class.java)
                intent.addFlags(872415232)
                // Started through AppContext's context rather than the activity. A failing start
                // is printed and swallowed, so the caller's coroutine finishes normally.
                AppContext.get().startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadNativeAd(refresh: Boolean) {
        // Any stored user level above 0 hides the ad container and skips the request. A missing
        // value counts as 0, so ads load by default.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            (binding as WeatherBinding).adContainer.setVisibility(View.GONE)
            return
        }
        // `refresh` is passed through unchanged, and ad events go to AdCallbackRouter(this, 4). A
        // null result means no ad view was produced.
        val controller = AdManager.showNativeAd(
            this,
            (binding as WeatherBinding).adContainer,
            "Ad_Weather_Native",
            2131559060,
            refresh,
            AdCallbackRouter(this, 4)
        )
        // A null result keeps the previous controller, and visibility follows the stored
        // controller rather than this call's result. Example: a first call returns controller A
        // and a second returns null; adController is still A, so the container stays visible.
        if (controller != null) {
            adController = controller
        }
        (binding as WeatherBinding).adContainer.setVisibility(
            if (adController == null) View.GONE else View.VISIBLE
        )
    }
}
