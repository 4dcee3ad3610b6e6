/*
 * A single FlowCollector serves several unrelated flows, where kind picks how each value is read
 * and target holds the object that value acts on. emit handles kind 0 state, kind 2 navigation
 * lists, kind 5 boolean results and numeric download ids directly. ApiResponse kinds 1, 3, 4, 6, 7
 * and 8 go to handleResult, which switches on kind again to save an FCM token, weather, a news
 * detail, a news list or plan data. A target whose type does not match its kind fails at the first
 * cast.
 */
package app.flows

import app.ads2.AdManager
import app.api.ApiResponse
import app.api.NewsListResponse
import app.api.WeatherInfo
import app.browser.init.WeatherViewModel
import app.browser.news.DeleteItemCoroutine
import app.browser.news.DeleteItemsCoroutine
import app.browser.news.NewsCategoryUpdate
import app.browser.news.NewsItem
import app.content.NaviViewModel
import app.core.AppUiUtilsKt
import app.core.FlowBus
import app.core.KeyValueStore
import app.core3.SettingsFragment
import app.core4.NewsEntity
import app.news.NewsViewModel
import app.news.detail.NewsDetailViewModel
import app.video.VideoDetector
import app.vip.VipViewModel
import app.weather.WeatherUtils
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.navigation.NavigationTableView
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HomeFlowCollector(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kind 0 writes the emitted ViewState straight into the IdStore.
            0 -> (target as IdStore).currentState.set(value as ViewState)
            1 -> handleResult(value as ApiResponse<*>)
            2 -> {
                val items = value as List<*>?
                val fragment = target as WebViewTabFragment
                // Emissions arriving after the fragment is detached are ignored.
                if (fragment.isDetached) return
                if (items != null) {
                    // The flag is set before data is applied, so only the first non-null list
                    // reaches the navigation view and later lists are ignored.
                    if (!fragment.isFirstLaunch) {
                        fragment.isFirstLaunch = true
                        try {
                            (fragment.headerBinding.navigation as NavigationTableView).setData(items)
                        } catch (e: Throwable) {
                            TODO("Not yet implemented")
                        }
                    }
                }
            }
            3 -> handleResult(value as ApiResponse<*>)
            4 -> handleResult(value as ApiResponse<*>)
            5 -> {
                // true runs the target callback and false shows a toast; either way a new
                // SettingsFragment is posted to FlowBus under that class's name.
                if (value as Boolean) {
                    (target as Function0<Unit>).invoke()
                } else {
                    AppUiUtilsKt.showToastResId(2131821634)
                }
                FlowBus.emitToFlow(SettingsFragment::class.java.name, SettingsFragment())
            }
            6 -> handleResult(value as ApiResponse<*>)
            7 -> handleResult(value as ApiResponse<*>)
            8 -> handleResult(value as ApiResponse<*>)
            else -> {
                // Any kind not matched above lands here. -1 means there is no pending id; any
                // other id is passed with the target list to VideoDetector.requestStartTime.
                val pendingDownloadId = (value as Number).toLong()
                if (pendingDownloadId != -1L) {
                    VideoDetector.requestStartTime(pendingDownloadId, target as ArrayList<*>)
                } else {
                    com.blankj.utilcode.util.GsonUtils.getGson().toJson(target as ArrayList<*>)
                }
            }
        }
    }

    suspend fun handleResult(response: ApiResponse<*>) {
        val target = target
                when (kind) {
                   // Kind 1: the target is the token itself. Success clears the NEED_UP_FCM_TOKEN
                   // flag and saves the token; any nonzero code leaves both untouched.
                   1 -> { if (response.code == 0) {
                           KeyValueStore.remove("NEED_UP_FCM_TOKEN")

                           val value = target as String
                           KeyValueStore.putValue( value,"FCM_TOKEN")
                       }}
                    3 ->{
                        // A failed response returns silently, so the view model keeps its previous
                        // weather.
                        if (response.code != 0 || response.data == null) return
                        val data = response.data as WeatherInfo? ?: return
                        val navViewModel = target as NaviViewModel
                        WeatherUtils.saveLocation(data.city, data.latitude, data.longitude)
                        val weatherResponse = data.weather
                        if (weatherResponse != null) {
                            // A missing offset becomes 0; otherwise the Long is narrowed to Int,
                            // for example 28800L becomes 28800.
                            weatherResponse.timezoneOffset = (data.timezoneOffset ?: 0L).toInt()
                        }
                        //天气背景
                        KeyValueStore.putValue(data.background, "WEATHER_BG")
                        // Location and background are saved before observers receive the new
                        // weather.
                        navViewModel.weatherEvent.value = data.weather
                        WeatherUtils.cacheResponse(data.weather)
                    }
                    // Same steps as kind 3, but the result is published to WeatherViewModel
                    // instead.
                    4 ->{
                        if (response.code != 0 || response.data == null) return
                        val data = response.data as WeatherInfo? ?: return
                        val weatherViewModel = target as WeatherViewModel
                        WeatherUtils.saveLocation(data.city, data.latitude, data.longitude)
                        val weatherResponse = data.weather
                        if (weatherResponse != null) {
                            weatherResponse.timezoneOffset = (data.timezoneOffset ?: 0L).toInt()
                        }
                        //天气背景
                        KeyValueStore.putValue(data.background, "WEATHER_BG")
                        weatherViewModel.weatherLiveData.value = data.weather
                        WeatherUtils.cacheResponse(data.weather)
                    }
                    6 ->{
                        // Kind 6: success launches DeleteItemCoroutine and publishes the entity;
                        // failure publishes null, so observers read null as failure.
                        if (response.code == 0 && response.data != null) {
                            val entity = response.data as NewsEntity?
                            if (entity != null) {
                                AppUiUtilsKt.appScope.launch {
                                    DeleteItemCoroutine(entity)
                                }
                            }
                            (target as NewsDetailViewModel).loadingState.value = response.data as NewsEntity?
                        } else {
                            (target as NewsDetailViewModel).loadingState.value = null
                        }
                    }
                    7 ->{
                        if (response.code == 0 && response.data != null) {
                            val responseData = response.data as NewsCategoryUpdate?
                            if (responseData != null) {
                                val b = responseData.newsList
                                if (b != null && b.isNotEmpty()) {
                                    // Receives the unfiltered list and is not awaited, so it runs
                                    // alongside the filtering below.
                                    AppUiUtilsKt.appScope.launch {
                                        DeleteItemsCoroutine(b)
                                    }
                                }
                            }

                            // 过滤掉数据库中已存在的条目，最多取 20 条，并加入头尾条目
                            val items: MutableList<NewsItem> = responseData?.newsList
                                ?.filter { BrowserDB.getInstance().newsDao().findById(it.id) == null }
                                ?.take(20)
                                ?.map { NewsItem(it) }
                                ?.toMutableList()
                                ?.also { list ->
                                    val state = target as NewsViewModel
                                    // Worked case: 25 items with 3 already stored become 22, then
                                    // 20 after take, then 22 entries with this first item and the
                                    // last one, or 23 when ads add a second item. A null newsList
                                    // yields an empty list.
                                    list.add(0, NewsItem(10))
                                    if (AdManager.isEnabled()) {
                                        // extraItemAdded records that index 1 holds the extra item
                                        // rather than news.
                                        state.extraItemAdded = true
                                        list.add(1, NewsItem(12))
                                    }
                                    list.add(NewsItem(9))
                                }
                                ?: ArrayList()

                            (target as NewsViewModel).stateLiveData.value = items
                        } else {
                            (target as NewsViewModel).stateLiveData.value = ArrayList()
                        }
                    }
                    else -> {
                        // Kind 8 and any unmatched kind: a success with items saves the time and
                        // the items, then publishes the plans. An empty list or a failure sets
                        // statusLiveData to true.
                        if (response.code == 0 && response.data != null) {
                            val data = response.data!! as NewsListResponse
                            val c = data.items
                            if (c == null || c.isEmpty()) {
                                (target as VipViewModel).statusLiveData.value = true
                            } else {
                                val currentTimeMillis = System.currentTimeMillis()
                                // The fetch time and the JSON of the items are stored under two
                                // separate keys.
                                KeyValueStore.putValue(currentTimeMillis, "lsiehjflsdf")
                                KeyValueStore.putJson(c, "qwfioiuftggs")
                                (target as VipViewModel).planLiveData.value = c
                            }
                        } else {
                            (target as VipViewModel).statusLiveData.value = true
                        }
                    }
                }
    }


}
