/*
 * Keeps the in-memory speed-dial list for the home page, with the rules for adding, removing and
 * opening its entries. Entries are ConfigState objects compared by normalized URL. Fixed tiles
 * named in FIXED_TYPES open screens instead of pages and are never saved. addNavigation builds an
 * entry and calls insertItem, which enforces the MAX_ITEMS cap and the TYPE_NEW tile; saveItems
 * then persists the non-fixed entries in the background. loadDefaultNavigation seeds a built-in
 * list once per user id.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.analytics.AnalyticsReporter
import app.background.TabManager
import app.browser.ui.NavigationUpdateTask
import app.core4.ConfigState
import app.snapshot.AppCallbacks
import androidx.core.content.ContextCompat
import app.video.DomainEntry
import com.blankj.utilcode.util.GsonUtils
import app.api.ApiHelpers
import com.x.secret.browser.R
import com.x.secret.browser.ui.bookmark.BookmarkActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.vip.VipActivity
import com.x.secret.browser.ui.website.WebsitesActivity
import app.util.RandomIndexGenerator
import java.util.Base64
import app.model.CategoryListResponse
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.launch

/**
 * 书签
 */
object NavigationManager {


    /**
     * Types of built-in tiles: containsUrl ignores them and saveItems drops them before saving.
     */
    val FIXED_TYPES = setOf(
        "TYPE_NEW",
        "TYPE_BOOKMARK",
        "TYPE_VIP"
    )
    private const val MAX_ITEMS = 40
    /**
     * Holds user-added entries and fixed tiles together; insertItem and removeItem change it in
     * place and then save it.
     */
    val items = ArrayList<ConfigState>()

    var isInitialized = false

    fun addNavigation(
        url: String,
        name: String,
        tag_keywords: String?,
        tag_desc: String?,
        isShowToast: Boolean,
        randomIndex: Int
    ): ExistStatus {
        val config = ConfigState()
        config.imageUrl = url
        config.description = UrlUtils.truncateName(name)
        config.randomIndex = randomIndex
        // showCount is 0 only when both tags are null or empty, otherwise 1. For example, keywords
        // "news" with a null description gives 1.
        config.showCount = (if ((tag_keywords == null || tag_keywords.isEmpty()) && (tag_desc == null || tag_desc.isEmpty())) 0 else 1)
        config.label = tag_keywords ?: ""
        config.title = tag_desc ?: ""


        // The toast text follows the insert outcome, and only SUCCESS also launches
        // NavigationUpdateTask in the coroutine scope.
        val code = insertItem(config)

        val toastResId = when (code) {
            ExistStatus.SUCCESS -> {
                CoroutineScopes.scope().launch { NavigationUpdateTask().run() }
                R.string.common_toast_added
            }

            ExistStatus.ALREADY_FULL -> R.string.common_toast_added_full
            ExistStatus.FAIL -> R.string.common_toast_added_fail
        }
        if (isShowToast) {
            showToastResId(toastResId)
        }
        return code
    }

    fun addNavigationAndNotify(
        url: String,
        name: String,
        randomIndex: Int,
        tag_keywords: String?,
        tag_desc: String?
    ) {
        addNavigation(url, name, tag_keywords, tag_desc, true, randomIndex)
    }

    /**
     * 加入菜单
     *
     * @param navigationItem 自定义内容
     */
    fun insertItem(navigationItem: ConfigState): ExistStatus {
        // A duplicate is any existing entry whose URL normalizes to the same value, so repeats
        // return FAIL before anything changes.
        val index = items.indexOfFirst { isSameUrl(it.imageUrl, navigationItem.imageUrl) }
        if (index != -1) {
            return ExistStatus.FAIL
        }
        navigationItem.timestamp = AccountManager.getUserId()
        val currentSize = items.size
        // The list counts as full only at 40 or more entries with no TYPE_NEW tile; while that
        // tile is present, an insert still goes ahead.
        if (!hasNewTab(items) && currentSize >= MAX_ITEMS) {
            return ExistStatus.ALREADY_FULL
        }
        // 非固定书签 插到增加书签下方
        if (currentSize >= 2) {
            // With two or more entries the new one goes before the last two, so size 5 gives
            // position 3; smaller lists insert at the front.
            navigationItem.position = currentSize - 2
        } else {
            navigationItem.position = 0
        }
        items.add(navigationItem.position, navigationItem)
        // Over the cap, the element at index 40 (the last one) is dropped. For example, 40 entries
        // with TYPE_NEW grow to 41 and lose the final element.
        if (items.size > MAX_ITEMS) {
            items.removeAt(MAX_ITEMS)
        }
        saveItems(items)
        val newSize = items.size
        return ExistStatus.SUCCESS
    }

    /**
     * 判断网址是否相同, 可以再这里处理更多细节
     *
     * @param urlA
     * @param urlB
     */
    fun isSameUrl(urlA: String, urlB: String): Boolean {
        // Equality is decided solely by AppCallbacks.normalizeUrl, so any differences it removes
        // are ignored.
        return AppCallbacks.normalizeUrl(urlA) == AppCallbacks.normalizeUrl(urlB)
    }

    /**
     * 打开网址
     */
    fun openItem(context: Context, navigation: ConfigState) {
        // Fixed tile types open their own screens and return; any other type falls through to
        // loading its URL.
        when (navigation.type) {
            "TYPE_BOOKMARK" -> {
                val intent = Intent(context, BookmarkActivity::class.java)
                intent.putExtra("intent_index", 0)
                context.startActivity(intent)
                return
            }

            "TYPE_NEW" -> {
                WebsitesActivity.start(context)
                return
            }

            "TYPE_VIP" -> {
                AnalyticsReporter.logEvent("Home_page_bookmarks")
                val intent = Intent(context, VipActivity::class.java)
                intent.putExtra("VIP_FROM", 0)
                context.startActivity(intent)
                return
            }

            else -> {}
        }

        val url: String = navigation.imageUrl
        if (TextUtils.isEmpty(url)) {
            return
        }

        // A current web tab loads the URL in place; otherwise a new WebViewTabFragment tab is
        // opened with it.
        val fragment = TabManager.currentTab
        if (fragment is WebViewTabFragment) {
            fragment.loadUrl(url)
        } else {
            TabManager.openTab(WebViewTabFragment::class.java.name, url)
        }
    }

    fun containsUrl(url: String?): Boolean {
        // A null or empty URL never matches.
        if (url.isNullOrEmpty()) {
            return false
        }
        return items.any {
            !FIXED_TYPES.contains(it.type) && isSameUrl(url, it.imageUrl)
        }
    }

    /**
     * 从菜单移除
     *
     * @param navigationItem 自定义内容
     * @return 是否移除成功
     */
    fun removeItem(navigationItem: ConfigState): Boolean {
        val beforeSize = items.size
        // Removal matches the first entry by normalized URL, not by identity.
        val index = items.indexOfFirst { isSameUrl(navigationItem.imageUrl, it.imageUrl) }
        if (index == -1) {
            return false
        }
        items.removeAt(index)
        val newSize = items.size
        // Dropping from 40 to 39 entries restores a TYPE_NEW tile if none is present, so the add
        // tile returns once there is room.
        if (newSize == MAX_ITEMS - 1 && !hasNewTab(items)) {
            items.add(ConfigState("TYPE_NEW"))
        }
        saveItems(items)
        val afterSize = items.size
        return true
    }

    fun getNavColor(context: Context): Int {
        // 指定随机范围为 0~5
        val randomNumber = RandomIndexGenerator.Default.nextIndex(6)
        var colorResId: Int
        // Indexes 0 to 4 map to colors 1 to 5, and any other value gives color 6.
        when (randomNumber) {
            0 -> colorResId = R.color.shape_nav_color_1
            1 -> colorResId = R.color.shape_nav_color_2
            2 -> colorResId = R.color.shape_nav_color_3
            3 -> colorResId = R.color.shape_nav_color_4
            4 -> colorResId = R.color.shape_nav_color_5
            else -> colorResId = R.color.shape_nav_color_6
        }
        return ContextCompat.getColor(
            context,
            colorResId
        )
    }

    fun hasNewTab(datas: ArrayList<ConfigState>): Boolean {
        return datas.any { it.type == "TYPE_NEW" }
    }

    fun loadDefaultNavigation() {
        // Both flags are keyed by the user id, so each user gets the built-in list at most once.
        val installFlag = AccountManager.getUserId()
        val setDefault = KeyValueStore.getBoolean("KEY_DEFAULT_NAVI_UIN_$installFlag", false)
        if (setDefault) {
            return
        }
        // When GET_SERVER_NAVIGATION is set for this user, nothing is seeded and the done flag
        // stays unset.
        if (!KeyValueStore.getBoolean("GET_SERVER_NAVIGATION_$installFlag", false)) {
            // The embedded Base64 text is decoded as UTF-8 JSON and parsed into a
            // CategoryListResponse.
            val jsonData = String(
                Base64.getDecoder()
                    .decode("eyJsaXN0IjpbeyJpZCI6IjIzOSIsIm5hbWUiOiJUaWt0b2siLCJpY29uX3VybCI6Imh0dHBzOi8veGItc3RhdGljLnRvb2x0aWdlcnMuY29tL2NvbW1vbi9uZC8yMDI0LzYzNmY2NzNlNWQ3YTQzZDQ4NDRmZDBjMDQyYWUzYTQ1LmpwZyIsInVybCI6Imh0dHBzOi8vd3d3LnRpa3Rvay5jb20vIiwiZGVzYyI6IiJ9LHsiaWQiOiIyNTUiLCJuYW1lIjoiU3BvdGlmeSIsImljb25fdXJsIjoiaHR0cHM6Ly94Yi1zdGF0aWMudG9vbHRpZ2Vycy5jb20vY29tbW9uL25kLzIwMjMvNGU1ODY0M2FlNjliNDIwYjlmNTU2OWYyNDA1ZDVhZDIucG5nIiwidXJsIjoiaHR0cHM6Ly9vcGVuLnNwb3RpZnkuY29tLyIsImRlc2MiOiIifSx7ImlkIjoiMjUzIiwibmFtZSI6IkNoYXRHUFQiLCJpY29uX3VybCI6Imh0dHBzOi8veGItc3RhdGljLnRvb2x0aWdlcnMuY29tL2NvbW1vbi9uZC8yMDIzL2VhMWQwNDMyZWM1YjRhMDg5MDYwYWFiNjEzN2ZlODdhLmpwZyIsInVybCI6Imh0dHBzOi8vY2hhdC5vcGVuYWkuY29tLyIsImRlc2MiOiIifSx7ImlkIjoiMjQ5IiwibmFtZSI6IlZpbWVvIiwiaWNvbl91cmwiOiJodHRwczovL3hiLXN0YXRpYy50b29sdGlnZXJzLmNvbS9jb21tb24vbmQvMjAyMy82MGY2Yzk1N2Y5ODY0Yzc5YjhhMGMyMjZlZGYxODhmZS5qcGciLCJ1cmwiOiJodHRwczovL3ZpbWVvLmNvbS93YXRjaCIsImRlc2MiOiIifSx7ImlkIjoiMjUxIiwibmFtZSI6IllvdXR1YmUiLCJpY29uX3VybCI6Imh0dHBzOi8veGItc3RhdGljLnRvb2x0aWdlcnMuY29tL2NvbW1vbi9uZC8yMDIzLzdmYmRhN2Q2Nzg4YTQ1OWFiNjM3MWE3Zjg5ODM0ZTk0LmpwZyIsInVybCI6Imh0dHBzOi8vd3d3LnlvdXR1YmUuY29tLyIsImRlc2MiOiIifV19"),
                Charsets.UTF_8
            )
            val result =
                GsonUtils.getGson().fromJson(jsonData, CategoryListResponse::class.java) as CategoryListResponse
            if (result.list != null) {
                // Each listed item becomes a ConfigState through ApiHelpers.speedDialEntry, and
                // the batch is saved in appScope.
                val domains = ArrayList<ConfigState>()
                for (item in result.list!!) {
                    domains.add(ApiHelpers.speedDialEntry(item))
                }
                appScope.launch { DbListSaveCoroutine(domains) }
            }
            // The done flag is set even when the parsed list is null.
            KeyValueStore.putValue(true, "KEY_DEFAULT_NAVI_UIN_$installFlag")
        }
    }

    fun saveItems(list: ArrayList<ConfigState>) {
        val realDatas = ArrayList<ConfigState?>()
        list.forEach { item ->
            if (!FIXED_TYPES.contains(item.type)) {
                realDatas.add(item)
            }
        }
        // With no non-fixed entries, no save is launched.
        if (realDatas.isNotEmpty()) {
            appScope.launch { NavigationSaveCoroutine(realDatas) }
        }
    }
}
