/*
 * Runs the browser's home screen: it builds the view binding by hand, rebuilds the saved tab list
 * into TabManager, routes launch and new intents to tabs or other screens, and decides on each
 * resume whether to try to show an ad. Intent routing is split across calls: handleIntent may hand
 * a scheme URL to InitWebViewActivity and then set navigationPending, activityResultPending,
 * intentDelayCount, pendingTabIndex and deferIntent. Later onResumeExtra calls and
 * onActivityResult count down and clear those flags, and replay the stored intent. TabManager is
 * shared global state: the constructor registers this instance's callbacks there, and onDestroy
 * removes them only if they are still the ones this instance registered.
 */
package com.x.secret.browser.ui.home

import actions.MainActions
import ads.AdManager
import ads.LoadInsertType
import app.analytics.AnalyticsReporter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.vip.BillingManager
import binding.BottomBarBinding
import binding.MainBinding
import app.bridge.ViewExtensions
import cleaner.GarbageSource
import app.util.BrowserHelpers
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.init.InitWebViewActivity
import com.x.secret.browser.ui.news.NewsListActivity
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.StoryListActivity
import com.x.secret.browser.ui.story.main.launch
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.weather.launch
import app.coroutines.CoroutineScopes
import app.core.AuthSyncManager
import app.core.DefaultBookmarksSeeder
import core.FirstLaunchTime
import app.core.KeyValueStore
import app.core.SaveFolderNameJob
import core.UrlUtils
import app.util.CursorUtil
import app.deeplink.DeepLinkHelper
import device.DeviceIdUtil
import app.dialog.ExitDialogFragment
import errors.ErrorReporter
import app.garbage.ui.GarbageNavigator
import app.context.AppContext
import app.browser2.DelayedUiReset
import app.browser2.DynamicShortcutsCoroutine
import app.browser2.LifecycleObserverCoroutine
import homescreen.LoadStoryTask
import app.browser2.MainActivityCallbackCoroutine
import app.browser2.MainActivityInitCoroutine
import homescreen.MainDialogAction
import homescreen.MainFragmentAction
import homescreen.MainTabAction
import homescreen.MainViewModel
import homescreen.PushLaunchTask
import app.browser2.ShowHomeGuideTask
import app.browser2.ThrottledClickListener
import launcher.FeatureLauncher
import app.lifecycle.BaseActivity
import app.ellerio.BrowserView
import app.ellerio.ClipboardLinkDetector
import app.math2.MiscUtils
import app.api.ActivityHolder as StoreHelper
import support.AppUtils
import app.background.PruneParcelFiles
import app.background.StateListType
import app.background.TabManager
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.vip.RetryPurchaseJob
import java.util.Objects
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * 主Activity，应用的默认界面
 */
class MainActivity : BaseActivity<MainBinding, MainViewModel>() {
    companion object {
        /**
         * Shared by all instances. It is set when handleIntent launches the loading page, and it
         * makes the next intent that carries extras wait in pendingIntent instead of being routed
         * at once.
         */
        var deferIntent: Boolean = false
    }

    /**
     * Released by clearBackgroundImage; the bitmap is recycled there only outside secret mode.
     */
    var backgroundBitmap: Bitmap? = null

    /**
     * Set by every push type and every nonzero INTENT_MODE; when true, maybeShowAd does not count
     * the launch as new.
     */
    var isPushLaunch = false

    /**
     * True while a scheme URL is open in the loading page; handleIntent returns early until
     * onNewIntent, initData, a web return or the second counted resume clears it.
     */
    var navigationPending = false

    /**
     * Read from the KEY_WEB extra; the next resume clears it along with the pending-navigation
     * state.
     */
    var openedFromWeb = false
    /**
     * Blocks handleIntent after the loading page is launched, until onActivityResult receives
     * request code 8374.
     */
    var activityResultPending = false
    /**
     * Intent stashed while deferIntent was set; onResumeExtra passes it to handleIntentMode and
     * then clears it.
     */
    var pendingIntent: Intent? = null
    /**
     * When true, the next maybeShowAd call skips the ad and clears it.
     */
    var clipboardChecked = false
    var refreshPending = false
    /**
     * Taken from the JUST_CHECK_CLIPBOARD extra in onCreate and onNewIntent; it forces the home
     * guide and counts as a refresh for ads.
     */
    var justCheckClipboard = false
    var currentFragment: BaseFragment<*, *>? = null
    /**
     * While true, maybeShowAd skips the ad.
     */
    var pageLoading = false

    /**
     * -1 means idle and 0 means the loading page was just launched. Each resume with
     * navigationPending adds one. Example: launch sets 0, the first resume makes 1 and does
     * nothing, the second makes 2, which is above 1, so the counter resets to -1 and the activity
     * intent is handled again with fromResume true.
     */
    var intentDelayCount: Int = -1

    /**
     * Resume counter for pendingIntent. handleIntent sets it to 0 when it launches the loading
     * page, so the stashed intent is handled on the second resume after that (0 to 1, then 1 to 2,
     * which is above 1).
     */
    var pendingTabIndex: Int = -1

    /**
     * Receives intents whose INTENT_MODE is 0 (see handleIntentMode).
     */
    val intentRouter = ClipboardLinkDetector(this)
    /**
     * Starts true so the first onResumeExtra passes true to ShowHomeGuideTask. handleIntent
     * overwrites it from an intent extra, and onResumeExtra resets it to false after reading it.
     */
    var isColdStart = true

    /**
     * The three actions are kept in fields so onDestroy can compare by identity and unregister
     * only its own callbacks.
     */
    private val tabChangedAction = MainTabAction(this, 0)
    private val searchTabAddedAction = MainFragmentAction(this, 0)
    private val searchTabRemovedAction = MainFragmentAction(this, 1)

    /**
     * Runs at construction, before onCreate, so TabManager events go to the newest instance; a
     * later instance replaces these callbacks.
     */
    init {
        // 设置Tab管理器回调
        TabManager.onTabChanged = tabChangedAction
        TabManager.onSearchTabAdded = searchTabAddedAction
        TabManager.onSearchTabRemoved = searchTabRemovedAction
        // A shared action rather than a per-instance one; onDestroy does not clear it.
        TabManager.onTabOpened = MainActions.tabOpened
    }

    /**
     * ViewModelProvider keyed on this activity returns the same MainViewModel instance across
     * configuration changes.
     */
    override fun createViewModel(): MainViewModel =
        ViewModelProvider(this).get(MainViewModel::class.java)

    /**
     * 创建主界面的视图绑定对象，保存底部栏的各个控件引用。
     */
    override fun createBinding(): MainBinding {
        // Inflated with no parent. The root must be a ConstraintLayout, because it is cast to one
        // when the binding is built.
        val rootView: View = layoutInflater.inflate(2131558449, null, false)
        // Holds the ID whose lookup failed, so the exception can name the resource; it starts with
        // the bottom bar's ID.
        var missingId = 2131362303
        // The bottom bar is found first, and all of its children are looked up inside it, not
        // inside the root.
        val bottomBarView = ViewFinder.findChildViewById<View>(2131362303, rootView)
        if (bottomBarView != null) {
            var missingBarId = 2131362981
            // The labelled run block lets each failed lookup leave only this block. Control then
            // reaches the throw just after it, which names the last ID stored in missingBarId.
            run bindBar@{
                // Each lookup first stores its own ID in missingBarId; a null result or a view of
                // a different type ends the block.
                val firstIcon = ViewFinder.findChildViewById(2131362981, bottomBarView) as AppCompatImageView? ?: return@bindBar
                missingBarId = 2131362999
                val secondIcon = ViewFinder.findChildViewById(2131362999, bottomBarView) as AppCompatImageView? ?: return@bindBar
                missingBarId = 2131363024
                val thirdIcon = ViewFinder.findChildViewById(2131363024, bottomBarView) as AppCompatImageView? ?: return@bindBar
                missingBarId = 2131363049
                val ivDownloadRedDot = ViewFinder.findChildViewById(2131363049, bottomBarView) as AppCompatImageView? ?: return@bindBar
                missingBarId = 2131363050
                // Some children are looked up only to require that they exist; the result is not
                // kept, but a missing view still raises the exception.
                ViewFinder.findChildViewById(2131363050, bottomBarView) as AppCompatImageView? ?: return@bindBar
                missingBarId = 2131363146
                val llDownload = ViewFinder.findChildViewById(2131363146, bottomBarView) as LinearLayoutCompat? ?: return@bindBar
                missingBarId = 2131363155
                val llHome = ViewFinder.findChildViewById(2131363155, bottomBarView) as LinearLayoutCompat? ?: return@bindBar
                missingBarId = 2131363167
                ViewFinder.findChildViewById(2131363167, bottomBarView) as LinearLayoutCompat? ?: return@bindBar
                missingBarId = 2131363210
                val llMenu = ViewFinder.findChildViewById(2131363210, bottomBarView) as LinearLayoutCompat? ?: return@bindBar
                missingBarId = 2131363619
                ViewFinder.findChildViewById(2131363619, bottomBarView) as RelativeLayout? ?: return@bindBar
                missingBarId = 2131363626
                val rlMe = ViewFinder.findChildViewById(2131363626, bottomBarView) as RelativeLayout? ?: return@bindBar
                missingBarId = 2131363908
                val firstText = ViewFinder.findChildViewById(2131363908, bottomBarView) as TextView? ?: return@bindBar
                missingBarId = 2131363930
                val secondText = ViewFinder.findChildViewById(2131363930, bottomBarView) as TextView? ?: return@bindBar
                missingBarId = 2131363951
                val thirdText = ViewFinder.findChildViewById(2131363951, bottomBarView) as TextView? ?: return@bindBar
                missingBarId = 2131364052
                ViewFinder.findChildViewById(2131364052, bottomBarView) as TextView? ?: return@bindBar
                missingBarId = 2131364053
                val tvTabCount = ViewFinder.findChildViewById(2131364053, bottomBarView) as TextView? ?: return@bindBar
                // The bottom bar root is cast to LinearLayoutCompat, so the layout must use that
                // type for it.
                val bottomBar = BottomBarBinding(
                    bottomBarView as LinearLayoutCompat,
                    firstIcon,
                    secondIcon,
                    thirdIcon,
                    ivDownloadRedDot,
                    llDownload,
                    llHome,
                    llMenu,
                    rlMe,
                    firstText,
                    secondText,
                    thirdText,
                    tvTabCount,
                )
                // After the bottom bar is bound, missingId moves on to the background image and
                // then to the container. If either is missing, control drops out of the ifs to the
                // throw below.
                missingId = 2131362974
                val ivBackground = ViewFinder.findChildViewById(2131362974, rootView) as AppCompatImageView?
                if (ivBackground != null) {
                    missingId = 2131363780
                    val flContainer = ViewFinder.findChildViewById(2131363780, rootView) as FrameLayout?
                    if (flContainer != null) {
                        // This is the only successful exit; every other path ends in a
                        // NullPointerException.
                        return MainBinding(
                            rootView as ConstraintLayout,
                            bottomBar,
                            ivBackground,
                            flContainer,
                        )
                    }
                }
                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
            }
            // Reached only through return@bindBar, which means one of the bottom bar's children
            // was missing.
            throw NullPointerException("Missing required view with ID: " + bottomBarView.resources.getResourceName(missingBarId))
        }
        // Reached only when the bottom bar itself is missing; missingId still holds the bottom
        // bar's ID here.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun initViews() {
        // KeyValueStore.putValue takes the value first and the key second, here and throughout.
        KeyValueStore.putValue(true, "KEY_DEEP_LINK_ONLY_ONE")
        // Cancels whatever ad load job AdManager still holds, if there is one.
        AdManager.loadJob?.cancel(null)

        // 统计第2、3、7天的用户留存，每个事件只上报一次
        val firstLaunchTime = (FirstLaunchTime.installTime.value as Number).toLong()
        // 86400000 is the number of milliseconds in a day, and adding 1 makes the install day day
        // 1. Example: 30 hours after install, 30 / 24 gives 1, so day is 2 and the event
        // day2_user_retention is sent.
        val day = ((System.currentTimeMillis() - firstLaunchTime) / 86400000).toInt() + 1
        if (day == 2 || day == 3 || day == 7) {
            val eventName = "day${day}_user_retention"
            // The flag saved under the event name is written only after logEvent, so each of the
            // three events is reported once per install.
            if (!KeyValueStore.getBoolean(eventName, false)) {
                val deviceId = DeviceIdUtil.getDeviceId(AppContext.getContext())
                val params = HashMap<String, Any?>()
                params["userid"] = AuthSyncManager.getUserId()
                params["deviceid"] = deviceId
                // The same device ID is sent as both deviceid and guid.
                params["guid"] = deviceId
                params["version"] = 10107000
                AnalyticsReporter.logEvent(AppContext.getContext(), eventName, params)
                KeyValueStore.putValue(true, eventName)
            }
        }

        // Must be set before handleIntent runs, which reads webHost's web view to choose between
        // reusing a blank tab and adding a new one.
        TabManager.webHost = BrowserView(this)
        val appScope = CoroutineScopes.scope
        // Launched in the app-wide scope, so it is not cancelled when this activity ends.
        appScope.launch { DefaultBookmarksSeeder.seed() }
        val folderNameId = KeyValueStore.getString("FOLDER_NAME_ID", "")
        val updateFolderName = KeyValueStore.getBoolean("UPDATE_FOLDER_NAME", false)
        // The folder name job runs only when a saved ID exists and the update flag is set. The
        // flag is cleared right after launch, not when the job finishes.
        if (!folderNameId.isNullOrEmpty() && updateFolderName) {
            appScope.launch(block = SaveFolderNameJob(folderNameId, null) as suspend CoroutineScope.() -> Unit)
            KeyValueStore.putValue(false, "UPDATE_FOLDER_NAME")
        }
        // Also runs in the app-wide scope, detached from this activity's lifecycle.
        appScope.launch(block = MainActivityInitCoroutine(this, null) as suspend CoroutineScope.() -> Unit)

        // 处理启动Intent
        handleIntent(intent, false)

        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        this.lifecycleScope.launch(block = DynamicShortcutsCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Releases the block set in handleIntent when it launches the loading page; results for
        // other request codes leave it set.
        if (requestCode == 8374) {
            activityResultPending = false
        }
    }

    /** Back handling for callbacks (MainActivityCallback): false goes through [onBackPressed]; true finishes at once. */
    fun handleBackPressed(finishNow: Boolean) {
        if (finishNow) finish() else onBackPressed()
    }

    override fun onBackPressed() {
        // 检查是否有Fragment拦截了返回键
        val pendingQueue = TabManager.searchTabs
        // The last search tab is the topmost one. Every entry is cast to BaseFragment, so the list
        // must hold only BaseFragment instances.
        if (pendingQueue.size > 0 && (pendingQueue.last() as BaseFragment<*, *>).interceptBackPressed()) {
            return
        }

        // 检查当前Tab是否拦截了返回键
        val currentTabFragment = TabManager.currentTab
        // With no current tab, or a tab that does not consume back, the exit dialog is shown
        // instead of finishing.
        if (currentTabFragment == null || !currentTabFragment.interceptBackPressed()) {
            // 显示退出弹窗
            val exitDialog = ExitDialogFragment()
            // The confirm action is MainDialogAction with mode 0; its effect lives in that class.
            exitDialog.onConfirm = MainDialogAction(this, 0)
            exitDialog.show(supportFragmentManager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra, or a null intent, keeps the current value instead of resetting it to
        // false.
        justCheckClipboard = intent?.getBooleanExtra("JUST_CHECK_CLIPBOARD", justCheckClipboard) ?: justCheckClipboard
    }

    override fun onDestroy() {
        // 仅当列表中找到的 MainActivity 是当前实例时才释放所有标签页
        var mainActivity: Activity? = null
        // Iterates a copy of the list and matches the exact class, so subclasses are not counted.
        // When several instances exist, only destroying the first one listed releases the tabs.
        for (activity in BaseApplication.activities.toList()) {
            if ((activity as Activity).javaClass == MainActivity::class.java) {
                mainActivity = activity
                break
            }
        }
        if (mainActivity == this) {
            TabManager.releaseAll()
        }
        // The identity checks keep an older instance being destroyed from clearing callbacks that
        // a newer instance registered in its constructor.
        if (TabManager.onTabChanged === tabChangedAction) TabManager.onTabChanged = null
        if (TabManager.onSearchTabAdded === searchTabAddedAction) TabManager.onSearchTabAdded = null
        if (TabManager.onSearchTabRemoved === searchTabRemovedAction) TabManager.onSearchTabRemoved = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        justCheckClipboard = intent?.getBooleanExtra("JUST_CHECK_CLIPBOARD", justCheckClipboard) ?: justCheckClipboard
        super.onNewIntent(intent)

        openedFromWeb = intent?.getBooleanExtra("KEY_WEB", false) ?: false
        // Cleared so that a new intent is processed even while a loading-page navigation is still
        // being waited on.
        navigationPending = false
        handleIntent(intent, false)
    }

    override fun onPause() {
        super.onPause()
        // Tab state is written out on every pause, so a process killed in the background can
        // restore it in initData.
        TabManager.saveWebState()
    }

    /**
     * Nothing is written and super is not called, so the framework saves no view or fragment state
     * here; tabs come back from KeyValueStore in initData.
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        navigationPending = false

        openedFromWeb = intent?.getBooleanExtra("KEY_WEB", false) ?: false

        // 设置状态栏颜色
        CursorUtil.setStatusBarColor(this, getColor(2131100582))

        Objects.toString(savedInstanceState)

        // Clears any tabs left in TabManager before the list is rebuilt from storage.
        TabManager.releaseAll()

        KeyValueStore.getString("KEY_CURRENT_TAB", null)

        // 恢复当前Tab索引（优先使用 KEY_CURRENT_INDEX_SWITCH，如果存在则使用它）
        val switchIndex = KeyValueStore.getInt("KEY_CURRENT_INDEX_SWITCH", -1)
        // Example: a stored switch value of 2 sets currentIndex to 2 and resets the stored value
        // to -1, so the next start uses KEY_CURRENT_INDEX again.
        if (switchIndex >= 0) {
            TabManager.currentIndex = switchIndex
            // 清除 switch 值，避免下次启动时再次使用
            KeyValueStore.putValue<Int>(-1, "KEY_CURRENT_INDEX_SWITCH")
        } else {
            TabManager.currentIndex = KeyValueStore.getInt("KEY_CURRENT_INDEX", 0)
        }

        // 加载保存的Tab列表
        val savedTabs =
            KeyValueStore.getTyped(
                "KEY_CURRENT_INDEX_TABLE2",
                StateListType(),
            )

        // The saved list replaces the current contents, and null entries are dropped.
        val tabsList = TabManager.normalTabs
        tabsList.clear()

        // 加载已保存的普通标签页
        if (savedTabs != null) {
            tabsList.addAll(savedTabs.filterNotNull())
        }

        // 验证当前Tab索引的有效性
        if (TabManager.currentIndex >= tabsList.size && TabManager.currentIndex > 0) {
            TabManager.currentIndex = tabsList.size - 1
        }

        // Restores the counter TabManager uses for new tab IDs; it defaults to 0.
        TabManager.nextId = KeyValueStore.getInt("KEY_CURRENT_INDEX_COUNT", 0)

        CoroutineScopes.scope.launch { PruneParcelFiles().run() }

        tabsList.size

        // A web tab with no URL is always added after the saved list is loaded.
        TabManager.addWebTab(0, null)

        // 绑定底部栏点击事件
        ViewExtensions.setThrottledClickListener(binding!!.bottomBar.llHome, MainActions.homeClick)
        ViewExtensions.setThrottledClickListener(binding!!.bottomBar.llDownload, MainActions.downloadClick)
        binding!!.bottomBar.llMenu.setOnClickListener(ThrottledClickListener(0))
        ViewExtensions.setThrottledClickListener(binding!!.bottomBar.rlMe, MainActions.meClick)

        // Runs in lifecycleScope, so it ends with this activity.
        this.lifecycleScope.launch(block = LifecycleObserverCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onResumeExtra() {
        // 重置广告类型为默认
        AdManager.setInsertType(LoadInsertType.DEFAULT)
        AdManager.reloadNative()
        AdManager.reloadBanner()

        // 同步购买结果
        if (!BillingManager.isPurchaseHandled) {
            // A stored purchase is retried only if its token is non-empty. The flag is set before
            // the job starts, so later resumes skip this block for as long as BillingManager keeps
            // the flag true.
            var purchaseResult: StoreHelper? =
                KeyValueStore.getObject(StoreHelper::class.java, "wefwghsfsfwg4w")
            if (purchaseResult != null) {
                val purchaseToken = purchaseResult.token
                if (purchaseToken == null || purchaseToken.isEmpty()) {
                    purchaseResult = null
                }
                if (purchaseResult != null && !BillingManager.isPurchaseHandled) {
                    BillingManager.isPurchaseHandled = true
                    // Writes the same object back under the same key before the retry job starts.
                    KeyValueStore.putValue(purchaseResult, "wefwghsfsfwg4w")
                    // 恢复购买
                    CoroutineScopes.scope.launch(Dispatchers.IO) { RetryPurchaseJob(purchaseResult, null).run() }
                }
            }
        }

        // 显示引导页面
        val coldStart = isColdStart
        isColdStart = false
        // It runs after a launch through InitActivity and when the screen was brought back to check
        // the clipboard (JUST_CHECK_CLIPBOARD, ClipboardLinkDetector.relaunchMainActivity).
        this.lifecycleScope.launch { ShowHomeGuideTask(this@MainActivity, coldStart || justCheckClipboard).run() }

        // When DeepLinkHelper has a pending item to show, it shows it with MainDialogAction mode
        // 1, and the ad attempt is skipped on this resume.
        if (!DeepLinkHelper.checkPending(supportFragmentManager, MainDialogAction(this, 1))) {
            maybeShowAd(false)
        }

        // Returning from web cancels any counted navigation, so the launch intent is not handled
        // again.
        if (openedFromWeb) {
            openedFromWeb = false
            intentDelayCount = -1
            navigationPending = false
        } else if (navigationPending && intentDelayCount >= 0) {
            // 第二次之后的恢复才重新处理启动Intent
            intentDelayCount++
            if (intentDelayCount > 1) {
                intentDelayCount = -1
                navigationPending = false
                handleIntent(intent, true)
            }
        }

        // 处理延迟的Intent
        val deferredIntent = pendingIntent
        // The increment runs only when an intent is stashed, because of short-circuit evaluation.
        // handleIntentMode reports its own errors, so pendingIntent is cleared even if routing
        // fails.
        if (deferredIntent != null && ++pendingTabIndex > 1) {
            handleIntentMode(deferredIntent)
            pendingIntent = null
        }

        // Clears the shared background flag on every resume.
        BaseActivity.fromBackground = false
        // Runs in the app-wide scope with a reference to this activity.
        CoroutineScopes.scope.launch { DelayedUiReset.run(this@MainActivity) }
    }

    fun restoreTabs() {
        // A CreateEvent: the tab stored as current is selected again, with its saved page state.
        TabManager.selectTab(KeyValueStore.getInt("KEY_CURRENT_INDEX", 0), null)
    }

    /**
     * 更新底部栏的可见状态、标签页数量和下载红点。
     */
    fun updateDownloadBadge(bool: Boolean) {
        // The flag only controls whether the bottom bar is visible; the tab count and the download
        // red dot are refreshed on every call.
        binding!!.bottomBar.root.visibility = if (bool) View.VISIBLE else View.GONE
        binding!!.bottomBar.tvTabCount.text = TabManager.getTabCount().toString()
        val downloadRedOt = KeyValueStore.getBoolean("KEY_DOWNLOAD_REDOT", false)
        binding!!.bottomBar.ivDownloadRedDot.visibility = if (downloadRedOt) View.VISIBLE else View.GONE
    }

    /**
     * 清除主界面背景图，并在非隐私模式下回收位图资源。
     */
    fun clearBackgroundImage() {
        binding!!.ivBackground.visibility = View.GONE
        // The image is detached before the bitmap is recycled, because drawing a recycled bitmap
        // throws.
        binding!!.ivBackground.setImageBitmap(null)

        // 回收位图以释放内存
        if (!TabManager.secretMode) {
            val bitmap = backgroundBitmap
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        backgroundBitmap = null
    }

    /**
     * 解析当前 Intent，根据不同来源（网址、推送类型、快捷键等）决定打开哪个页面。
     */
    fun handleIntent(
        intent: Intent?,
        fromResume: Boolean,
    ) {
        try {
            // Reset on every call: it is true only when the intent carries this extra set to true.
            isColdStart = intent != null && intent.getBooleanExtra("vtwAertsdvsdfdgfEUTNQI", false)
            Objects.toString(BaseApplication.activities)

            // 已有待处理的跳转时跳过处理
            if (navigationPending) return
            // 如果有待处理的活动结果，跳过处理
            if (activityResultPending) return

            // URLs from this extra are kept only if isLoadableUrl accepts them; a rejected URL is
            // treated as absent.
            var url = intent?.getStringExtra("KEY_INTENT_URL")?.takeIf { isLoadableUrl(it) }
            // 是否已唤起加载页
            var shouldLaunchLoading = false

            // 检查是否是通过URL scheme启动
            if (!fromResume && intent != null && intent.action == Intent.ACTION_VIEW) {
                // 检查这是否是我们自己的包名（URL scheme唤起的情况）
                val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
                // The scheme path applies only if at least one activity that resolves this intent
                // belongs to this app.
                val isOwnPackage = resolveInfoList.any { it.activityInfo.packageName == packageName }

                if (isOwnPackage) {
                    // True only when the app is initialized and both timestamps are at least 500
                    // ms old. Example: foregrounded 200 ms ago makes isHot true, so the link is
                    // opened directly in a tab instead of through the loading page.
                    var justForegrounded = false
                    if (BaseApplication.isInitialized) {
                        val setBackgroundTime = KeyValueStore.getLong("SET_BACKGROUND_TIME", 0L)
                        val setForegroundTime = KeyValueStore.getLong("SET_FOREGROUND_TIME", 0L)
                        val justComeToForeground = System.currentTimeMillis() - setForegroundTime < 500
                        val justGoToBackground = System.currentTimeMillis() - setBackgroundTime < 500
                        val isHot = justComeToForeground || justGoToBackground

                        justForegrounded = !isHot
                    }

                    val data = intent.data
                    val schemeUrl = data?.toString()

                    if (!schemeUrl.isNullOrEmpty()) {
                        if (justForegrounded) {
                            // 唤起加载页打开链接
                            AppContext.prepare()
                            // When appendGclid returns null or empty, neither branch navigates.
                            val parsedUrl = UrlUtils.appendGclid(schemeUrl)
                            if (!parsedUrl.isNullOrEmpty()) {
                                // Launches the loading page and sets up the pending state:
                                // onActivityResult clears activityResultPending, and onResumeExtra
                                // counts intentDelayCount.
                                InitWebViewActivity.launch(this, parsedUrl, true)
                                activityResultPending = true
                                navigationPending = true
                                intentDelayCount = 0
                                shouldLaunchLoading = true
                            }
                        } else {
                            // 从URL scheme中获取URL
                            val parsedUrl = UrlUtils.appendGclid(schemeUrl)
                            if (!parsedUrl.isNullOrEmpty()) {
                                url = parsedUrl
                            }
                        }
                    }
                }
            }
            // Arms both the deferred-intent path and its resume counter, then returns before the
            // URL, push and shortcut handling.
            if (shouldLaunchLoading) {
                pendingTabIndex = 0
                deferIntent = true
                return
            }
            if (navigationPending) return

            // A loadable URL takes priority over push types and shortcuts; any open search tabs
            // are cleared before it is shown.
            if (!url.isNullOrEmpty()) {
                if (TabManager.searchTabs.isNotEmpty()) {
                    TabManager.clearSearchTabs()
                }
                val currentFragment = TabManager.webHost
                val currentView = currentFragment?.webView
                // If the current web view is showing about:blank, it is reused through openTab;
                // otherwise a new web tab is added.
                if (currentView != null && "about:blank" == currentView.getUrl()) {
                    // 当前是空白页，直接打开 URL
                    TabManager.openTab(WebViewTabFragment::class.java.name, url)
                } else {
                    TabManager.addWebTab(0, url)
                }
                return
            }

            // 获取Intent参数并处理推送类型
            val launchType = intent?.getStringExtra("type")

            if (!launchType.isNullOrEmpty()) {
                // Types 1 and 2 return only when their ID extra is present. Without it, control
                // falls through to shortcut handling, with isPushLaunch already set.
                when (launchType) {
                    "1" -> {
                        // 新闻页面
                        isPushLaunch = true
                        url = intent?.getStringExtra("news_id")
                        if (!url.isNullOrEmpty()) {
                            val currentFragment = TabManager.webHost
                            val currentView = currentFragment?.webView
                            if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                                TabManager.openTab(WebViewTabFragment::class.java.name, null)
                            } else {
                                TabManager.addWebTab(0, "about:blank")
                            }
                            val intent2 = Intent(this, NewsListActivity::class.java)
                            intent2.putExtra("PUSH_TO", true)
                            // A news_id that is not a number throws here after the tab is already
                            // opened; the outer catch reports it and the news screen is not
                            // started.
                            intent2.putExtra("news_id", url.toLong())
                            startActivity(intent2)
                            return
                        }
                    }
                    "2" -> {
                        // 有声书页面
                        isPushLaunch = true
                        url = intent?.getStringExtra("book_id")
                        if (!url.isNullOrEmpty()) {
                            val currentFragment = TabManager.webHost
                            val currentView = currentFragment?.webView
                            if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                                TabManager.openTab(WebViewTabFragment::class.java.name, null)
                            } else {
                                TabManager.addWebTab(0, "about:blank")
                            }
                            val bookId = url.toLong()
                            // LoadStoryTask receives MainTabAction mode 1 as its callback and runs
                            // in the app-wide scope.
                            CoroutineScopes.scope.launch(block = LoadStoryTask(MainTabAction(this, 1), bookId, null) as suspend CoroutineScope.() -> Unit)
                            return
                        }
                    }
                    "3" -> {
                        // 清理页面
                        isPushLaunch = true
                        val currentFragment = TabManager.webHost
                        val currentView = currentFragment?.webView
                        if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                            TabManager.openTab(WebViewTabFragment::class.java.name, null)
                        } else {
                            TabManager.addWebTab(0, "about:blank")
                        }
                        // Like types 3 and 4, this first makes sure a blank web tab is showing
                        // before the other screen opens on top.
                        GarbageNavigator.open(this, GarbageSource.PUSH, false, 12)
                        return
                    }
                    "4" -> {
                        isPushLaunch = true
                        val currentFragment = TabManager.webHost
                        val currentView = currentFragment?.webView
                        if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                            TabManager.openTab(WebViewTabFragment::class.java.name, null)
                        } else {
                            TabManager.addWebTab(0, "about:blank")
                        }
                        FeatureLauncher.open(this, true)
                        return
                    }
                    "5" -> {
                        isPushLaunch = true
                        if (TabManager.searchTabs.isNotEmpty()) {
                            TabManager.clearSearchTabs()
                        }
                        // Type 5 returns whether or not the link was present and accepted, so
                        // shortcut handling never runs for it.
                        url = intent?.getStringExtra("link_url")?.takeIf { isLoadableUrl(it) }
                        if (!url.isNullOrEmpty()) {
                            val currentFragment = TabManager.webHost
                            val currentView = currentFragment?.webView
                            if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                                // 当前是空白页，直接打开 URL
                                TabManager.openTab(WebViewTabFragment::class.java.name, url)
                            } else {
                                TabManager.addWebTab(0, url)
                            }
                        }
                        return
                    }
                }
            }

            // 处理快捷方式链接
            if (intent != null && intent.extras != null) {
                url = intent.getStringExtra("shortcut_url")?.takeIf { isLoadableUrl(it) }
                intent.getStringExtra("shortcut_name")
                if (!url.isNullOrEmpty()) {
                    // A shortcut URL always goes through openTab, without the blank-page check;
                    // handling then continues to the deferred check.
                    TabManager.openTab(WebViewTabFragment::class.java.name, url)
                }
                // Consumes the shared flag, so only the first intent with extras after a
                // loading-page launch is stashed; onResumeExtra routes it later.
                if (deferIntent) {
                    // 延迟到页面恢复后再处理
                    deferIntent = false
                    pendingIntent = intent
                    return
                }
                handleIntentMode(intent)
            }
        } catch (e: Throwable) {
            // Any error in routing is reported and swallowed, so the activity keeps running with
            // whatever tabs were already opened.
            ErrorReporter.report(e)
        }
    }

    /**
     * 根据intent携带的模式，直接跳转到不同页面
     */
    fun handleIntentMode(intent: Intent) {
        try {
            // A missing INTENT_MODE reads as 0, which matches no branch and goes to intentRouter.
            val launchType = intent.getIntExtra("INTENT_MODE", 0)

            when (launchType) {
                1 -> {
                    TabManager.openTab(DownloadTabFragment::class.java.name, null)
                }
                2 -> {
                    // 启动垃圾清理页面
                    val currentFragment = TabManager.webHost
                    val currentView = currentFragment?.webView
                    if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                        TabManager.openTab(WebViewTabFragment::class.java.name, null)
                    } else {
                        TabManager.addWebTab(0, "about:blank")
                    }
                    GarbageNavigator.open(this, GarbageSource.PUSH, false, 12)
                }
                3 -> {
                    val currentFragment = TabManager.webHost
                    val currentView = currentFragment?.webView
                    if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                        TabManager.openTab(WebViewTabFragment::class.java.name, null)
                    } else {
                        TabManager.addWebTab(0, "about:blank")
                    }
                    this.lifecycleScope.launch(block = PushLaunchTask(null) as suspend CoroutineScope.() -> Unit)
                }
                4 -> {
                    val currentFragment = TabManager.webHost
                    val currentView = currentFragment?.webView
                    if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                        TabManager.openTab(WebViewTabFragment::class.java.name, null)
                    } else {
                        TabManager.addWebTab(0, "about:blank")
                    }

                    // 跳转到新闻页
                    val intent2 = Intent(this, NewsListActivity::class.java)
                    intent2.putExtra("PUSH_TO", true)
                    val b = intent.extras
                    // If INTENT_DATA is missing, the news screen starts without news_id. A value
                    // that is not a number throws, and the catch below reports it.
                    val data = b?.getString("INTENT_DATA")
                    if (data != null) {
                        intent2.putExtra("news_id", data.toLong())
                    }
                    startActivity(intent2)
                }
                5 -> {
                    // 启动扫描页面
                    AnalyticsReporter.trackEvent(AnalyticsReporter, "XB_qrcode_enter_pg")
                    startActivity(Intent(this, ScanActivity::class.java))
                }
                6 -> {
                    val currentFragment = TabManager.webHost
                    val currentView = currentFragment?.webView
                    if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                        TabManager.openTab(WebViewTabFragment::class.java.name, null)
                    } else {
                        TabManager.addWebTab(0, "about:blank")
                    }
                    FeatureLauncher.open(this, true)
                }
                7 -> {
                    // 跳转至天气页
                    WeatherActivity.launch(this)
                }
                8 -> {
                    if ("about:blank" == TabManager.webHost?.webView?.getUrl()) {
                        // Opens the address saved under Go_dailylucky_url, or the built-in default
                        // when nothing is saved.
                        TabManager.openTab(WebViewTabFragment::class.java.name, KeyValueStore.getString("Go_dailylucky_url", "https://www.horoscope.com/us/index.aspx"))
                    } else {
                        TabManager.addWebTab(0, KeyValueStore.getString("Go_dailylucky_url", "https://www.horoscope.com/us/index.aspx"))
                    }
                }
                9 -> {
                    // 打开有声书列表页
                    StoryListActivity.launch(this)
                    val b = intent.extras
                    val data = b?.getString("INTENT_DATA")
                    if (data != null) {
                        // The story screen is started after the list screen, and only when
                        // INTENT_DATA is present.
                        StoryActivity.launch(this, data, true)
                    }
                }
                10 -> {
                    val b = intent.extras
                    // Uses the same acceptance rule and blank-tab reuse as the KEY_INTENT_URL path
                    // in handleIntent.
                    val url = b?.getString("INTENT_DATA")?.takeIf { isLoadableUrl(it) }
                    if (!url.isNullOrEmpty()) {
                        if (TabManager.searchTabs.isNotEmpty()) {
                            TabManager.clearSearchTabs()
                        }
                        val currentFragment = TabManager.webHost
                        val currentView = currentFragment?.webView
                        if (currentFragment != null && currentView != null && "about:blank" == currentView.getUrl()) {
                            TabManager.openTab(WebViewTabFragment::class.java.name, url)
                        } else {
                            TabManager.addWebTab(0, url)
                        }
                    }
                }
                11 -> {
                    // 打开下载页面
                    DownloadActivity.launch(this)
                }
            }

            // Any nonzero mode, including values that match no branch, marks a push launch; only
            // mode 0 reaches the clipboard detector.
            if (launchType != 0) {
                isPushLaunch = true
            } else {
                intentRouter.detect(intent)
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * 外部传入的地址不允许使用脚本或本地文件协议
     */
    private fun isLoadableUrl(url: String): Boolean {
        // The scheme is trimmed and lowercased before the comparison. Example: a JavaScript:
        // prefix in any case gives javascript and returns false. A string with no scheme returns
        // true, and so does any other scheme.
        val scheme = Uri.parse(url.trim()).scheme?.lowercase() ?: return true
        return scheme != "javascript" && scheme != "file"
    }

    /**
     * 判断是否满足条件后启动广告展示协程
     * @param fromBackground 为 true 时不论其他条件都请求展示
     */
    fun maybeShowAd(fromBackground: Boolean) {
        // A visible fragment in any of these three holders counts as a modal screen and blocks the
        // ad.
        val hasModalFragment =
            ViewFinder.activeFragment?.isVisible == true ||
                BrowserHelpers.defaultBrowserDialog?.isVisible == true ||
                CursorUtil.visibleFragment?.isVisible == true
        if (hasModalFragment) {
            // Every early exit clears clipboardChecked and both DeepLinkHelper flags, so each skip
            // reason holds back only one attempt.
            clipboardChecked = false
            DeepLinkHelper.skipAdFlag = false
            DeepLinkHelper.skipAdOnce = false
            return
        }

        if (AdManager.isAdShowing) {
            clipboardChecked = false
            DeepLinkHelper.skipAdFlag = false
            DeepLinkHelper.skipAdOnce = false
            return
        }
        if (MiscUtils.suspendAds) {
            clipboardChecked = false
            DeepLinkHelper.skipAdFlag = false
            DeepLinkHelper.skipAdOnce = false
            return
        }

        if (pageLoading) {
            clipboardChecked = false
            DeepLinkHelper.skipAdFlag = false
            DeepLinkHelper.skipAdOnce = false
            return
        }
        if (clipboardChecked) {
            clipboardChecked = false
            DeepLinkHelper.skipAdFlag = false
            DeepLinkHelper.skipAdOnce = false
            return
        }
        // The checks run in a fixed order: a skipAdFlag exit also clears skipAdOnce, and a
        // skipAdOnce exit clears only itself.
        if (DeepLinkHelper.skipAdFlag) {
            DeepLinkHelper.skipAdFlag = false
            DeepLinkHelper.skipAdOnce = false
            return
        }
        if (DeepLinkHelper.skipAdOnce) {
            DeepLinkHelper.skipAdOnce = false
            return
        }
        // Example: a push launch with freshLaunch true gives isNew false, so forceShow stays false
        // unless the caller, a resumed screen count above 0, or a clipboard or refresh flag sets
        // it.
        val isBackground = BrowserHelpers.resumedScreens > 0
        val isNew = !isPushLaunch && BrowserHelpers.freshLaunch
        val isRefresh = justCheckClipboard || refreshPending
        val forceShow = fromBackground || isNew || isBackground || isRefresh
        // The final decision is left to MainActivityCallbackCoroutine, which runs in
        // lifecycleScope and is cancelled if the activity is destroyed.
        this.lifecycleScope.launch { MainActivityCallbackCoroutine(this@MainActivity, forceShow).run() }
    }
}
