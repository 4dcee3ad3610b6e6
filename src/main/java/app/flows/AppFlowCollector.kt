package app.flows

import app.ads2.AdManager
import app.api.ApiResponse
import app.api.NewsListResponse
import app.api.WeatherInfo
import app.browser.LoadingState
import app.browser.init.WeatherViewModel
import app.browser.news.DeleteItemCoroutine
import app.browser.news.DeleteItemsCoroutine
import app.browser.news.NewsCategoryUpdate
import app.browser.news.NewsItem
import app.core.AppUiUtilsKt
import app.core.KeyValueStore
import app.core4.ConfigState
import app.core4.NewsEntity
import app.news.NewsViewModel
import app.vip.VipViewModel
import app.weather.WeatherUtils
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.navigation.NavigationTableView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * App part of HomeFlowCollector, which stays out as a library merge (README). kind tells what
 * target is and where each value goes: 0 the state last read from the preference store (IdStore),
 * 2 the web tab's navigation list (WebViewTabFragment), 4 the home weather (WeatherViewModel),
 * 6 a fetched article (NewsViewModel), 7 the news page (LoadingState), 8 the plans (VipViewModel).
 * In every response branch a response counts as success only when code is 0. Values are posted,
 * as the collectors may run off the main thread.
 */
class AppFlowCollector(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            // Each emitted state replaces the previous one.
            (target as IdStore).currentState.set(value)
        } else if (kind == 2) {
            val items = value as List<*>?
            val fragment = target as WebViewTabFragment
            // Values that arrive after the fragment is detached are dropped.
            if (fragment.isDetached) return
            // isFirstLaunch acts as a one-time latch: only the first non-null list reaches the
            // navigation table, and a null list leaves the latch unset.
            if (items != null && !fragment.isFirstLaunch) {
                fragment.isFirstLaunch = true
                @Suppress("UNCHECKED_CAST")
                (fragment.headerBinding.navigationView as NavigationTableView).setData(items as List<ConfigState>)
            }
        } else {
            handleResult(value as ApiResponse<*>)
        }
    }

    private fun handleResult(response: ApiResponse<*>) {
        when (kind) {
            4 -> {
                if (response.code != 0 || response.data == null) return
                val data = response.data as WeatherInfo? ?: return
                WeatherUtils.saveLocation(data.location, data.countryId, data.cityId)
                // A missing offset becomes 0, and the Long is narrowed to Int.
                data.weather?.timezoneOffset = (data.timezoneOffset ?: 0L).toInt()
                KeyValueStore.putValue(data.background, "WEATHER_BG")
                // Location and background are stored before observers receive the weather.
                (target as WeatherViewModel).weatherLiveData.postValue(data.weather)
                WeatherUtils.saveCurrentWeather(data.weather)
            }
            6 -> {
                // On failure, observers get null instead of an entity. On success the article is
                // stored on the app scope, not awaited.
                val viewModel = target as NewsViewModel
                if (response.code == 0 && response.data != null) {
                    val entity = response.data as NewsEntity
                    AppUiUtilsKt.appScope.launch(block = DeleteItemCoroutine(entity, null) as suspend CoroutineScope.() -> Unit)
                    viewModel.refreshSignal.postValue(entity)
                } else {
                    viewModel.refreshSignal.postValue(null)
                }
            }
            7 -> {
                val state = target as LoadingState
                // Failure publishes an empty list, never null.
                if (response.code != 0 || response.data == null) {
                    state.stateLiveData.postValue(ArrayList<NewsItem>())
                    return
                }
                val news = (response.data as NewsCategoryUpdate).newsList
                if (!news.isNullOrEmpty()) {
                    AppUiUtilsKt.appScope.launch(block = DeleteItemsCoroutine(news, null) as suspend CoroutineScope.() -> Unit)
                }
                // Items already in the database are left out, at most 20 are taken, and the head
                // and tail entries are added.
                val items: MutableList<NewsItem> = news
                    ?.filter { BrowserDB.getInstance().newsDao().findById(it.newsId) == null }
                    ?.take(20)
                    ?.map { NewsItem(it) }
                    ?.toMutableList()
                    ?.also { list ->
                        // Layout: item 10 at the start, item 12 at index 1 when ads are on, up to
                        // 20 unseen news items, then item 9 last.
                        list.add(0, NewsItem(10))
                        if (AdManager.isEnabled()) {
                            // Records that index 1 holds the extra item, so news items start at 2.
                            state.loading = true
                            list.add(1, NewsItem(12))
                        }
                        list.add(NewsItem(9))
                    }
                    ?: ArrayList()
                state.stateLiveData.postValue(items)
            }
            else -> {
                val viewModel = target as VipViewModel
                // An empty or missing item list and a failed response both set statusLiveData.
                val plans = if (response.code == 0) (response.data as NewsListResponse?)?.items else null
                if (plans.isNullOrEmpty()) {
                    viewModel.statusLiveData.postValue(true)
                } else {
                    // The save time is stored together with the cached list.
                    KeyValueStore.putValue(System.currentTimeMillis(), "lsiehjflsdf")
                    KeyValueStore.putJson(plans, "qwfioiuftggs")
                    viewModel.planLiveData.postValue(plans)
                }
            }
        }
    }
}
