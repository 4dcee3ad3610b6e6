/*
 * Holds the home page's state: the current user's navigation rows are read from the Room database
 * into naviFlow, and news pages are requested from the backend. Weather comes from an inner
 * WeatherViewModel whose LiveData is shared as-is. load starts the database read and the weather
 * refresh, while refresh or loadNews sends a category page request and collects its flow on the IO
 * dispatcher. The database result is published on the main thread.
 */
package app.content

import androidx.room.RoomSQLiteQuery
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.browser.init.WeatherViewModel
import app.browser.init.refreshWeather
import app.api.ApiClient
import app.api.CategoryPageRequest
import app.coroutines.CoroutineScopes
import app.core4.ConfigState
import app.flows.NaviTransform
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import kotlinx.coroutines.flow.catch

class NaviViewModel: ViewModel() {


    /**
     * Sent as categoryId in each page request built by refresh. Since it is a var, a change only
     * affects requests built afterwards.
     */
    var olid = 501L

    fun loadNavis(){
        // This runs on CoroutineScopes rather than viewModelScope, so the closeable added after it
        // cancels the job when this ViewModel is cleared. Each call registers one more closeable.
        val j = CoroutineScopes.launch(Dispatchers.IO) {
            val naviDao = BrowserDB.getInstance().naviDao()
            val uin = ApiClient.getUserId()
            // 按 new_index 顺序查询当前用户的导航数据
            val statement = androidx.room.RoomSQLiteQuery.acquire("select * from navi where uin= (?) order by new_index asc", 1)
            statement.bindLong(1, uin)
            // Throws if this thread is inside a suspending Room transaction, because the raw query
            // below must not run there.
            naviDao.db.assertNotSuspendingTransaction()
            val cursor = query(naviDao.db, statement, false, null)
            val dbNaviList = try {
                // Each lookup throws if its column is missing, before any row is read, and the
                // finally block still runs.
                val indexColumn = getColumnIndexOrThrow(cursor, "index")
                val idColumn = getColumnIndexOrThrow(cursor, "id")
                val iconUrlColumn = getColumnIndexOrThrow(cursor, "icon_url")
                val nameColumn = getColumnIndexOrThrow(cursor, "name")
                val urlColumn = getColumnIndexOrThrow(cursor, "url")
                val descColumn = getColumnIndexOrThrow(cursor, "desc")
                val typeColumn = getColumnIndexOrThrow(cursor, "type")
                val userLocalIconPathColumn = getColumnIndexOrThrow(cursor, "userLocalIconPath")
                val userIconTypeColumn = getColumnIndexOrThrow(cursor, "userIconType")
                val backgroundColorTypeColumn = getColumnIndexOrThrow(cursor, "backgroundColorType")
                val uinColumn = getColumnIndexOrThrow(cursor, "uin")
                val uploadStatusColumn = getColumnIndexOrThrow(cursor, "uploadStatus")
                val deleteFlagColumn = getColumnIndexOrThrow(cursor, "delete_flag")
                val newIndexColumn = getColumnIndexOrThrow(cursor, "new_index")
                // Sized to the row count. An empty result gives an empty list, not null, so
                // naviFlow leaves null once a load completes.
                val list = ArrayList<ConfigState>(cursor.count)
                while (cursor.moveToNext()) {
                    val navi = ConfigState()
                    navi.index = cursor.getInt(indexColumn)
                    navi.requestId = cursor.getString(idColumn)
                    navi.title = cursor.getString(iconUrlColumn)
                    navi.description = cursor.getString(nameColumn)
                    navi.imageUrl = cursor.getString(urlColumn)
                    navi.linkUrl = cursor.getString(descColumn)
                    navi.type = cursor.getString(typeColumn)
                    navi.userLocalIconPath = cursor.getString(userLocalIconPathColumn)
                    navi.userIconType = cursor.getInt(userIconTypeColumn)
                    navi.backgroundColorType = cursor.getInt(backgroundColorTypeColumn)
                    navi.uin = cursor.getLong(uinColumn)
                    navi.uploadStatus = cursor.getInt(uploadStatusColumn)
                    navi.deleteFlag = cursor.getInt(deleteFlagColumn)
                    navi.position = cursor.getInt(newIndexColumn)
                    list.add(navi)
                }
                list
            } finally {
                // Runs after success or a thrown lookup, so the cursor is closed and the acquired
                // statement released in both cases.
                cursor.close()
                statement.release()
            }
            withContext(Dispatchers.Main) {
                // Switches to the main thread to publish, and stores a new ArrayList rather than
                // the list built above.
                naviState.update { ArrayList(dbNaviList) }
            }
        }
        addCloseable { j.cancel() }

    }

    /**
     * Null until the first database read finishes; outside code reads it through naviFlow.
     */
    private val naviState: MutableStateFlow<MutableList<ConfigState>?> = MutableStateFlow(null)

    val naviFlow: StateFlow<MutableList<ConfigState>?> = naviState.asStateFlow()
    /**
     * Counts forced refreshes only and is never reset here.
     */
    private var retryCount = 0

    private var lastRequestTime: Long = 0L

    fun refresh(type:Int, force: Boolean) {
        if (force) {
            // Worked example: the first forced call raises the count to 1 and proceeds, the second
            // to 2 and proceeds, and the third reaches 3 and returns. Every later forced call also
            // returns, while unforced calls skip this check.
            if (++retryCount >= 3) return // 强制刷新最多请求2次
        }
        CoroutineScopes.launch(Dispatchers.IO) {
            // Exceptions thrown while building the request or collecting are swallowed, so none
            // reaches the launching scope.
            runCatching {

                // 请求网络
                val request = CategoryPageRequest().apply {
                    this.categoryId = olid
                    this.pageNo =  type
                }
                val flow = ApiClient.getService().getCategoryPage(request)

                // 切换线程到 IO（网络/存储层建议异步线程）
                flow.flowOn(Dispatchers.IO).catch(NaviTransform(this@NaviViewModel, null, 1) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
                    .collect(NewsListCollector(request, this@NaviViewModel, force, type))

            }
        }
    }

    val refreshEvents = MutableLiveData<Boolean>()



    val toastEvents = MutableLiveData<String>()

    /**
     * Weather for the home header (a WeatherData), observed by the web tab: asked as the launch
     * screen asks it (refreshWeather: the stored weather while fresh, else the backend's).
     */
    private val weather = WeatherViewModel()
    /**
     * This is the weather model's own LiveData object, widened by an unchecked cast, so values
     * posted through it reach the same object that weather posts to.
     */
    @Suppress("UNCHECKED_CAST")
    val eventLiveData: MutableLiveData<Any?> = weather.weatherLiveData as MutableLiveData<Any?>

    /** Pages of the home news feed (a NewsCategoryUpdate), observed by the web tab. */
    val newsLiveData = MutableLiveData<Any?>()

    /** Loads the speed dial and the home weather; the home news list is asked for by [refresh]. */
    fun load() {
        loadNavis()
        // The weather refresh is tied to viewModelScope, unlike the navigation read, which runs on
        // its own cancellable job.
        viewModelScope.launch { weather.refreshWeather() }
    }

    /** Asks for news page [page] of the home feed. */
    fun loadNews(page: Int, force: Boolean) = refresh(page, force)

    /** The home weather under the name the weather request's collector sets. */
    val weatherEvent: MutableLiveData<Any?>
        get() = eventLiveData
}
