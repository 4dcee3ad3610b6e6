package app.content

import a5.d0_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import app.api.CategoryPageRequest
import app.core.AppScope
import app.core.UserManager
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
import r6.a_2
import app.bridge.c_2
import wq.l_2

class NaviViewModel: ViewModel() {


    /**
     * Sent as the category id in every refresh request.
     */
    var olid = 501L

    /**
     * Reads this user's rows on IO and publishes them on Main. An empty result yields an empty
     * list, not null.
     */
    fun loadNavis(){
        val j = AppScope.launch(Dispatchers.IO) {
            val naviDao = BrowserDB.getInstance().naviDao()
            val uin = UserManager.getUin()
            // 按 new_index 顺序查询当前用户的导航数据
            val statement = d0_2.c(1, "select * from navi where uin= (?) order by new_index asc")
            statement.n(1, uin)
            naviDao.db.b()
            val cursor = c_2.L(naviDao.db, statement, false)
            val dbNaviList = try {
                val indexColumn = a_2.s(cursor, "index")
                val idColumn = a_2.s(cursor, "id")
                val iconUrlColumn = a_2.s(cursor, "icon_url")
                val nameColumn = a_2.s(cursor, "name")
                val urlColumn = a_2.s(cursor, "url")
                val descColumn = a_2.s(cursor, "desc")
                val typeColumn = a_2.s(cursor, "type")
                val userLocalIconPathColumn = a_2.s(cursor, "userLocalIconPath")
                val userIconTypeColumn = a_2.s(cursor, "userIconType")
                val backgroundColorTypeColumn = a_2.s(cursor, "backgroundColorType")
                val uinColumn = a_2.s(cursor, "uin")
                val uploadStatusColumn = a_2.s(cursor, "uploadStatus")
                val deleteFlagColumn = a_2.s(cursor, "delete_flag")
                val newIndexColumn = a_2.s(cursor, "new_index")
                // Capacity is taken from the cursor's row count; zero rows gives an empty list.
                val list = ArrayList<ConfigState>(cursor.count)
                while (cursor.moveToNext()) {
                    val navi = ConfigState()
                    navi.index = cursor.getInt(indexColumn)
                    navi.id = cursor.getString(idColumn)
                    navi.iconUrl = cursor.getString(iconUrlColumn)
                    navi.name = cursor.getString(nameColumn)
                    navi.url = cursor.getString(urlColumn)
                    navi.desc = cursor.getString(descColumn)
                    navi.type = cursor.getString(typeColumn)
                    navi.userLocalIconPath = cursor.getString(userLocalIconPathColumn)
                    navi.userIconType = cursor.getInt(userIconTypeColumn)
                    navi.backgroundColorType = cursor.getInt(backgroundColorTypeColumn)
                    navi.uin = cursor.getLong(uinColumn)
                    navi.uploadStatus = cursor.getInt(uploadStatusColumn)
                    navi.deleteFlag = cursor.getInt(deleteFlagColumn)
                    navi.newIndex = cursor.getInt(newIndexColumn)
                    list.add(navi)
                }
                list
            } finally {
                // Runs even if a column lookup or read throws, so the cursor and statement are
                // released on failure too.
                cursor.close()
                statement.release()
            }
            withContext(Dispatchers.Main) {
                naviState.update { ArrayList(dbNaviList) }
            }
        }
        // AppScope outlives this ViewModel, so the read is cancelled when the ViewModel is
        // cleared.
        addCloseable { j.cancel() }

    }

    /**
     * null means not loaded yet, which is distinct from a loaded empty list.
     */
    private val naviState: MutableStateFlow<MutableList<ConfigState>?> = MutableStateFlow(null)

    val naviFlow: StateFlow<MutableList<ConfigState>?> = naviState.asStateFlow()
    private var retryCount = 0

    private var lastRequestTime: Long = 0L

    fun refresh(type:Int, force: Boolean) {
        if (force) {
            // retryCount is only incremented here and never reset, so forced refreshes stop for
            // good after two; unforced calls are not counted.
            if (++retryCount >= 3) return // 强制刷新最多请求2次
        }
        AppScope.launch(Dispatchers.IO) {
            // Any failure in building, sending or collecting the request is swallowed without
            // retry.
            runCatching {

                // 请求网络
                val request = CategoryPageRequest().apply {
                    this.categoryId = olid
                    // The caller's type is sent as the page number.
                    this.pageNo =  type
                }
                val flow = ApiClient.getService().getCategoryPage(request)

                // 切换线程到 IO（网络/存储层建议异步线程）
                l_2(flow.flowOn(Dispatchers.IO), NaviTransform(this@NaviViewModel, null, 1))
                    .collect(NewsListCollector(request, this@NaviViewModel, force, type))

            }
        }
    }

    val refreshEvents = MutableLiveData<Boolean>()



    val toastEvents = MutableLiveData<String>()
}
