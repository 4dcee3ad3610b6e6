package com.x.secret.browser.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.background.TabManager
import binding.MainBinding
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.runUntil
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.widget.SearchBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * What a user sees on the screens the jobs open, at the default screen size: every shown view with a
 * click listener has a size and shows something (a text, a picture or a background), no two shown
 * texts of one screen overlap, and no list row is as tall as its list. Each screen's picture is saved
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    private val problems = mutableListOf<String>()
    private val screensDir = File("target", "screens").apply { mkdirs() }

    /** Screens already looked at; the others among the manifest's activities are opened with a plain intent. */
    private val seen = mutableSetOf<String>()

    @Test
    fun everyScreenShowsWhatItsUserTaps() {
        app.core.FlowBus.flows.clear()
        // No default-browser dialog left up by an earlier class (the process-wide BrowserHelpers.defaultBrowserDialog): the header's button shows its own.
        app.util.BrowserHelpers.defaultBrowserDialog = null
        ShadowEnvironment.addExternalDir("external")
        ShadowStatFs.registerStats(File("/"), 1 shl 20, 1 shl 19, 1 shl 19)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        browserScreens(main)
        downloadScreens(main)
        accountScreens(main)
        toolScreens(main)
        contentScreens(main)
        val info = main.packageManager.getPackageInfo(main.packageName, PackageManager.GET_ACTIVITIES)
        for (activity in info.activities!!.map { it.name }.filter { it.startsWith(main.packageName) }) {
            if (activity.substringAfterLast('.') !in seen) open(activity, Intent())
        }
        assertEquals("", problems.joinToString("\n"))
    }

    // Browser: the main screen, its tabs, the web page, the menu, the long-press sheets, the tab switcher.
    private fun browserScreens(main: MainActivity) {
        look("home", main)
        val bar = (main.binding as MainBinding).bottomBar
        bar.rlMe.performClick()
        settle()
        look("me-tab", main)
        bar.llHome.performClick()
        settle()
        // On the home page: back asks before leaving; the header's default-browser button asks to become the browser.
        main.onBackPressed()
        settle()
        lookDialogs("exit-dialog", main)
        TabManager.webViewTab!!.headerBinding.ivSetDefault.performClick()
        settle()
        lookDialogs("default-browser", main)
        // The search page with a word typed, as it suggests; back closes it. The page covers the home
        // page under it, so only its own views are looked at.
        all(main.window.decorView).filterIsInstance<SearchBar>().first { it.isShown }.getChildAt(0).performClick()
        settle()
        all(main.window.decorView).filterIsInstance<SearchInputBar>().first { it.isShown }
            .findViewById<EditText>(R.id.et_search_351).setText("exa")
        settle()
        check("search-page", main.supportFragmentManager.fragments
            .filterIsInstance<com.x.secret.browser.ui.home.tabs.SearchTabFragment>().last().requireView())
        main.onBackPressed()
        settle()
        openPage(main, "https://example.org/page")
        look("web-page", main)
        shown(main, R.id.id_0x7f0a03b0).performClick()
        settle()
        lookDialogs("browser-menu", main)
        for ((name, type) in listOf("link-sheet" to WebView.HitTestResult.SRC_ANCHOR_TYPE,
                "image-sheet" to WebView.HitTestResult.IMAGE_TYPE,
                "image-link-sheet" to WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            val web = TabManager.webHost!!.webView!!
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, "https://example.org/a.png"))
            shadowOf(web).onLongClickListener.onLongClick(web)
            settle()
            lookDialogs(name, main)
        }
        // The menu's bookmark row bookmarks the page; tapped again it asks before removing the bookmark.
        menuRow(main, R.id.rl_collect).performClick()
        settle()
        menuRow(main, R.id.rl_collect).performClick()
        settle()
        lookDialogs("bookmark-remove-confirm", main)
        shown(main, R.id.ll_menu).performClick()
        settle()
        look("tab-switcher", main)
        main.onBackPressed()
        settle()
        // A link copied elsewhere is offered when the user comes back to the app.
        (main.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
            .setPrimaryClip(android.content.ClipData.newPlainText("text", "https://example.org/copied"))
        main.intentRouter.checkClipboard("resume")
        settle()
        lookDialogs("clipboard-offer", main)
        // The rating dialog (a user meets it after several starts).
        app.browser2.ScoreDialog().show(main.supportFragmentManager)
        settle()
        lookDialogs("score-dialog", main)
    }

    /** Opens the browser menu from the web page bar and returns its row [id]. */
    private fun menuRow(main: MainActivity, id: Int): View {
        shown(main, R.id.id_0x7f0a03b0).performClick()
        settle()
        return main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView?.findViewById<View>(id) }.first()
    }

    // Downloads, files and media.
    private fun downloadScreens(main: MainActivity) {
        // Files on the device (all-files access granted, the media index lists them) and some downloads.
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), application.packageName, android.app.AppOpsManager.MODE_ALLOWED)
        Robolectric.setupContentProvider(com.x.secret.browser.ui.file.FileJobsTest.DeviceMediaStore::class.java, "media")
        for (name in listOf("Movies/trip.mp4", "Movies/party.mp4", "Pictures/cat.jpg", "Download/notes.pdf"))
            File(android.os.Environment.getExternalStorageDirectory(), name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3000)) }
        for ((name, state) in listOf("report.pdf" to 4, "dog.jpg" to 4, "clip.mp4" to 4, "movie.mp4" to 3)) storeDownload(name, state)
        // Os.access answers as a device's does (Robolectric's libcore answers false for every path, so the index skips every file).
        val os = libcore.io.Libcore.os
        libcore.io.Libcore.os = object : libcore.io.ForwardingOs(os) {
            override fun access(path: String?, mode: Int) = File(path!!).exists()
        }
        val bar = (main.binding as MainBinding).bottomBar
        bar.llDownload.performClick()
        settle()
        val files = main.findViewById<RecyclerView>(R.id.rv_files)
        repeat(20) { if (files.findViewHolderForAdapterPosition(0) == null) settle() }
        look("downloads-tab", main)
        val header = files.findViewHolderForAdapterPosition(0) as app.download2.CleanCardViewHolder
        for (tile in listOf(header.binding.llVideo, header.binding.llRecent)) {
            while (shadowOf(main).nextStartedActivity != null) continue
            tile.performClick()
            settle()
            val screen = shadowOf(main).nextStartedActivity?.let { open(it.component!!.className, it) }
            // The recent files are gathered in the background: looked at again once they show.
            val list = screen?.findViewById<RecyclerView>(R.id.rv_files)
            if (list != null && list.adapter?.itemCount == 0) {
                repeat(20) { if (list.adapter?.itemCount == 0) settle() }
                look(screen.javaClass.simpleName, screen)
            }
        }
        bar.llHome.performClick()
        settle()
        libcore.io.Libcore.os = os

        // The downloads screen, its row menu, rename and clear dialogs, and the viewer and player its rows open.
        val downloads = open(com.x.secret.browser.ui.download.DownloadActivity::class.java.name, Intent()) as com.x.secret.browser.ui.download.DownloadActivity
        val rows = com.x.secret.browser.ui.download.DownloadActivity.getBinding(downloads).recyclerView
        all(rows).first { it.id == R.id.play_view && it.isShown }.performClick()
        settle()
        check("downloads-row-menu", downloads.dropdownPopup!!.contentView.rootView)
        rowOf(downloads.dropdownPopup!!.contentView, downloads.getString(R.string.item_rename)).performClick()
        settle()
        lookDialogs("downloads-rename", downloads)
        com.x.secret.browser.ui.download.DownloadActivity.getBinding(downloads).ivDelete.performClick()
        settle()
        lookDialogs("downloads-clear", downloads)
        for (name in listOf("dog.jpg", "clip.mp4")) {
            rowOf(rows, name).performClick()
            settle()
            val viewer = shadowOf(downloads).nextStartedActivity?.let { open(it.component!!.className, it) }
            if (viewer is com.x.secret.browser.ui.file.BrowsePhotoActivity) {
                viewer.binding!!.ivMore.performClick()
                settle()
                check("BrowsePhotoActivity-menu", shadowOf(application).latestPopupWindow.contentView.rootView)
            }
        }
        val help = open(com.x.secret.browser.ui.download.DownloadHelpActivity::class.java.name, Intent()) as com.x.secret.browser.ui.download.DownloadHelpActivity
        repeat(3) { com.x.secret.browser.ui.download.DownloadHelpActivity.requireBinding(help).ivRetry.performClick(); settle() }
        look("DownloadHelpActivity-last", help)

        // A page's videos (the download dialog lists them), an HLS video (the download dialog with its track),
        // and a file the page hands over (the "download started" dialog).
        val server = okhttp3.mockwebserver.MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = okhttp3.mockwebserver.MockResponse().apply {
                    val path = request.path!!
                    when {
                        path.endsWith(".m3u8") -> setHeader("Content-Type", "application/vnd.apple.mpegurl")
                            .setBody("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXT-X-ENDLIST\n")
                        path.endsWith(".ts") -> setHeader("Content-Type", "video/mp2t").setBody(okio.Buffer().write(ByteArray(188 * 10)))
                        path.endsWith(".mp4") -> setHeader("Content-Type", "video/mp4").setBody(okio.Buffer().write(ByteArray(20000)))
                        else -> setHeader("Content-Type", "text/plain").setBody("notes")
                    }
                }
            }
            start()
        }
        // Each page on a host of its own, so the second one's videos are only its own.
        for ((page, media, name) in listOf(Triple("http://localhost:${server.port}/watch.html", listOf("/a.mp4", "/b.mp4"), "detected-videos"),
                Triple("http://127.0.0.1:${server.port}/stream.html", listOf("/hls/video.m3u8"), "download-dialog"))) {
            // The web tab's page moves on to [page], as the engine reports it.
            val web = TabManager.webHost!!.webView!!
            val client = TabManager.webHost!!.webViewClient!!
            web.loadUrl(page)
            shadowOf(web).pushEntryToHistory(page)
            client.onPageStarted(web, page, null)
            settle()
            client.shouldInterceptRequest(web, pageRequest(page))
            settle()
            media.forEach { client.shouldInterceptRequest(web, pageRequest(page.substringBeforeLast('/') + it)) }
            val toolbar = com.x.secret.browser.ui.home.tabs.WebViewTabFragment.getBinding(TabManager.webViewTab!!)
            repeat(20) { if (toolbar.tvDownloadCount.text.toString() != media.size.toString()) settle() }
            toolbar.llDownload.performClick()
            settle()
            lookDialogs(name, main)
        }
        app.browser.ui.AdDialogFragment.isAdShowing = false
        shadowOf(TabManager.webHost!!.webView!!).downloadListener.onDownloadStart(server.url("/notes.txt").toString(), "Mozilla/5.0",
            "attachment; filename=\"notes.txt\"", "text/plain", 5)
        repeat(10) { settle() }
        lookDialogs("download-started", main)
        server.shutdown()
        bar.llHome.performClick()
        settle()
    }

    /** A download record of a file of [name] in the app's download folder (state 4 finished, 3 paused halfway). */
    private fun storeDownload(name: String, state: Int) {
        val file = File(app.download3.DownloadHelper.downloadDir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(if (state == 4) 4000 else 2000)) }
        val record = app.core4.DownloadFile().apply {
            url = "https://example.org/files/$name"; fileName = name; filePath = file.absolutePath; fileType = name.substringAfterLast('.')
            downloadSize = file.length(); contentLength = 4000; progress = if (state == 4) 100 else 50; this.state = state
            createTime = System.currentTimeMillis()
        }
        java.util.concurrent.Executors.newSingleThreadExecutor().submit<Long> { com.x.secret.browser.db.BrowserDB.getInstance().downloadDao().insert(record) }.get()
    }

    /** The row (a direct child of its list) that shows [text]. */
    private fun rowOf(root: View, text: String): View {
        var v = all(root).first { it is TextView && it.text.toString() == text && it.isShown }
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** A page request as the engine hands it to the page client. */
    private fun pageRequest(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl(): android.net.Uri = android.net.Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    // Account, VIP, feedback, bookmarks and history, the Me screens.
    private fun accountScreens(main: MainActivity) {
        storeBookmarksAndHistory()
        (main.binding as MainBinding).bottomBar.rlMe.performClick()
        settle()
        shown(main, R.id.language_rl).performClick()
        settle()
        lookAlertDialog("language-list")
        shown(main, R.id.search_engine_rl).performClick()
        settle()
        lookDialogs("search-engine-list", main)
        shown(main, R.id.set_default_browser_rl).performClick()
        settle()
        lookDialogs("default-browser-dialog", main)
        for (row in listOf(R.id.ll_account, R.id.cl_pay, R.id.feedback_rl, R.id.about_rl, R.id.clean_history_rl)) {
            shown(main, row).performClick()
            settle()
            when (val screen = openScreenStartedBy(main)) {
                is com.x.secret.browser.ui.vip.VipActivity -> {
                    app.vip.SubscriptionDialog().show(screen.supportFragmentManager)
                    settle()
                    lookDialogs("subscription-dialog", screen)
                }
                is com.x.secret.browser.ui.home.ClearBrowserDataActivity -> {
                    shown(screen, R.id.iv_time).performClick()
                    settle()
                    lookDialogs("clear-range-dialog", screen)
                }
            }
        }
        val sync = open(com.x.secret.browser.ui.login.SyncActivity::class.java.name, Intent())!!
        shown(sync, R.id.ll_sync_setting).performClick()
        settle()
        openScreenStartedBy(sync)
        shown(sync, R.id.ll_unregister).performClick()
        settle()
        lookDialogs("sync-logout-confirm", sync)

        val bookmarks = open(com.x.secret.browser.ui.bookmark.BookmarkActivity::class.java.name, Intent())!!
        listRowOf(bookmarks, "Example").findViewById<View>(R.id.play_view).performClick()
        settle()
        lookRowMenu("bookmark-row-menu", bookmarks.getString(R.string.label_edit_bookmark))
        openScreenStartedBy(bookmarks)
        shown(bookmarks, R.id.iv_add).performClick()
        settle()
        openScreenStartedBy(bookmarks)
        listRowOf(bookmarks, "Example").performLongClick()
        settle()
        look("bookmark-edit-mode", bookmarks)
        shown(bookmarks, R.id.tv_move).performClick()
        settle()
        openScreenStartedBy(bookmarks)
        shown(bookmarks, R.id.tv_edt_cancel).performClick()
        settle()
        (shown(bookmarks, R.id.id_0x7f0a07c6) as com.google.android.material.tabs.TabLayout).getTabAt(1)!!.select()
        settle()
        look("history-page", bookmarks)
        listRowOf(bookmarks, "Visited page").findViewById<View>(R.id.play_view).performClick()
        settle()
        lookRowMenu("history-row-menu", null)
        (main.binding as MainBinding).bottomBar.llHome.performClick()
        settle()
    }

    /** Two bookmarks, a folder and two visits of the signed-in (guest) account, so the lists show rows. */
    private fun storeBookmarksAndHistory() {
        val uin = app.core.AuthSyncManager.getUinId()
        java.util.concurrent.Executors.newSingleThreadExecutor().submit {
            val db = com.x.secret.browser.db.BrowserDB.getInstance()
            db.bookmarkDao().insert(app.core4.BookmarkBean(uin, app.bookmark.BookmarkType.FOLDER, "Reading", "", 0, "0"))
            for ((name, url) in listOf("Example" to "https://example.org/", "Kotlin" to "https://kotlinlang.org/"))
                db.bookmarkDao().insert(app.core4.BookmarkBean(uin, app.bookmark.BookmarkType.URL, name, url, 0, "0"))
            for ((i, title) in listOf("Visited page", "Other page").withIndex()) db.historyDao().insertionAdapter.insert(app.core4.HistoryBean().apply {
                this.uin = uin
                url = title
                fileName = "https://example.org/$i"
                createTime = System.currentTimeMillis() - i * 60_000L
                playTime = createTime
            })
        }.get()
    }

    /** Opens (and looks at) the screen [from] started last, with the intent it was started with. */
    private fun openScreenStartedBy(from: Activity): Activity? =
        shadowOf(from).nextStartedActivity?.let { open(it.component!!.className, it) }

    /** The list row (the list's child) that shows [text]. */
    private fun listRowOf(activity: Activity, text: String): View {
        var v = all(activity.window.decorView).first { it is TextView && it.text.toString() == text && it.isShown }
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Looks at the latest plain (not fragment) dialog, then closes it. */
    private fun lookAlertDialog(name: String) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        check(name, dialog.window!!.decorView)
        dialog.dismiss()
        settle()
    }

    /** Looks at the latest popup menu, then taps its entry [entry] (or closes it). */
    private fun lookRowMenu(name: String, entry: String?) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        check(name, popup.contentView.rootView)
        val item = entry?.let { e -> all(popup.contentView).firstOrNull { it is TextView && it.text.toString() == e } }
        if (item == null) popup.dismiss()
        else {
            var v: View = item
            while (v.parent !is RecyclerView) v = v.parent as View
            v.performClick()
        }
        settle()
    }

    // Tools: cleaner, booster, scan, ads.
    private fun toolScreens(main: MainActivity) {
        val context = RuntimeEnvironment.getApplication()
        // Junk on the storage volume (all-files access granted) so the cleaner lists groups and rows.
        shadowOf(context).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        val storage = android.os.Environment.getExternalStorageDirectory()
        File(storage, "com.left.over").apply { mkdirs() }.resolve("cache.bin").writeBytes(ByteArray(300_000))
        File(storage, "DCIM/.thumbnails").apply { mkdirs() }.resolve("t1.jpg").writeBytes(ByteArray(200_000))
        val cleaner = open("com.x.secret.browser.ui.garbage.ui.GarbageActivity", Intent()) as? com.x.secret.browser.ui.garbage.ui.GarbageActivity ?: return
        cleaner.onBackPressed()
        settle()
        lookDialogs("GarbageActivity-leave", cleaner)
        if (!runUntil(120) { cleaner.binding.btnCleanAll.isEnabled && (cleaner.binding.recycler.adapter?.itemCount ?: 0) > 1 })
            problems += "GarbageActivity: the scan does not end"
        // The rows fade in by the frame clock, which a picture drawn here does not move: they are drawn unfaded.
        cleaner.binding.recycler.layoutAnimation = null
        look("GarbageActivity-list", cleaner)
        cleaner.binding.btnCleanAll.performClick()
        openStarted(cleaner, "GarbageNextActivity")?.let { openStarted(it, "GarbageEndActivity", 60) }

        // The booster with two installed apps to stop: the list, the finish and the end page.
        for (pkg in listOf("org.example.notes", "org.example.radio")) install(pkg)
        val booster = open("com.x.secret.browser.ui.task.TaskActivity", Intent()) as? com.x.secret.browser.ui.task.TaskActivity ?: return
        if (!runUntil(30) { booster.binding.clResult.isShown && (booster.binding.rvTask.adapter?.itemCount ?: 0) > 1 })
            problems += "TaskActivity: the app list does not show"
        look("TaskActivity-list", booster)
        booster.binding.tvOk.performClick()
        settle()
        look("TaskActivity-finish", booster)
        openStarted(booster, "TaskEndActivity")

        // The scanner (its demo offer), the camera hint and the result of a link, a text and a product code.
        (open("com.x.secret.browser.ui.scan.ScanActivity", Intent()) as? androidx.fragment.app.FragmentActivity)?.let { scanner ->
            look("ScanActivity-screen", scanner)
            app.scan.ScanHintDialog().show(scanner.supportFragmentManager)
            settle()
            lookDialogs("ScanActivity-hint", scanner)
        }
        val result = Intent(context, com.x.secret.browser.ui.scan.ScanResultActivity::class.java)
        show("ScanResultActivity", Intent(result).putExtra("FOCUS_TYPE", 1).putExtra("FOCUS_URL", "https://shop.example/item/7"))
        show("ScanResultActivity-text", Intent(result).putExtra("FOCUS_TYPE", 0).putExtra("FOCUS_TEXT", "Meet at noon"))
        show("ScanResultActivity-product", Intent(result).putExtra("FOCUS_TYPE", 2).putExtra("FOCUS_TEXT", "5449000009067").putExtra("wekjskudilfsdfsd", true))
        val guide = open("com.x.secret.browser.ui.scan.ScanGuideActivity", Intent())
        guide?.findViewById<View>(R.id.btn_next)?.performClick()
        settle()
        guide?.let { look("ScanGuideActivity-2", it) }
    }

    /** Starts the screen [intent] names and looks at it as [name]. */
    private fun show(name: String, intent: Intent): Activity {
        seen += intent.component!!.className.substringAfterLast('.')
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        look(name, screen)
        lookDialogs(name, screen)
        return screen
    }

    /** Opens the screen of class [name] that [from] starts within [seconds]. */
    private fun openStarted(from: Activity, name: String, seconds: Int = 30): Activity? {
        var next: Intent? = null
        runUntil(seconds) { next = next ?: shadowOf(from).nextStartedActivity?.takeIf { it.component?.className?.endsWith(".$name") == true }; next != null }
        if (next == null) problems += "${from.javaClass.simpleName}: does not open $name"
        return next?.let { open(it.component!!.className, it) }
    }

    /** An installed app with a launcher entry. */
    private fun install(pkg: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(android.content.pm.PackageInfo().apply {
            packageName = pkg
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg.substringAfterLast('.') }
        })
        val component = android.content.ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    // Content: weather, news, stories, web-site directory.
    private fun contentScreens(main: MainActivity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        System.setProperty("stub.location", "51.51,-0.13")
        try {
            val weather = open("com.x.secret.browser.ui.weather.WeatherActivity", Intent())!!
            weather.findViewById<androidx.core.widget.NestedScrollView>(R.id.id_0x7f0a07bb).fullScroll(View.FOCUS_DOWN)
            settle()
            look("weather-details", weather)
            for ((name, id) in listOf("weather-info" to R.id.iv_uvi_info, "weather-unit" to R.id.rl_unit)) {
                shown(weather, id).performClick()
                lookPopup(name)
            }
        } finally {
            System.clearProperty("stub.location")
        }
        val news = open("com.x.secret.browser.ui.news.NewsListActivity", Intent())!!
        val title = com.google.gson.JsonParser.parseString(File("stubs/backend/data/news.json").readText()).asJsonObject
            .getAsJsonArray("categories")[0].asJsonObject.getAsJsonArray("news")[0].asJsonObject.get("news_title").asString
        rowWith(news.window.decorView, title).performClick()
        openNext(news)?.let { detail ->
            shown(detail, R.id.iv_title_more).performClick()
            lookPopup("news-more")
            shown(detail, R.id.iv_title_more).performClick()
            settle()
            rowWith(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, detail.getString(R.string.feedback)).performClick()
            settle()
            lookDialogs("news-feedback", detail)
        }
        val tab = open("com.x.secret.browser.ui.story.main.StoryListActivity", Intent())!!
        val sections = all(tab.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.recycler_view }
        sections.scrollToPosition(sections.adapter!!.itemCount - 1)
        settle()
        look("story-tab-end", tab)
        shown(tab, R.id.clear_container).performClick()
        openNext(tab)
        sections.scrollToPosition(0)
        settle()
        shown(tab, R.id.content_view_763).performClick()
        val search = openNext(tab)!!
        search.findViewById<EditText>(R.id.edt_content).setText("signal")
        val found = rowWith(search.window.decorView, "Signal Lost")
        look("story-search-found", search)
        found.performClick()
        val reader = openNext(search) as com.x.secret.browser.ui.story.main.StoryActivity
        reader.goToNextPage()
        settle()
        look("story-page", reader)
        shown(reader, R.id.iv_list).performClick()
        settle()
        look("story-chapters", reader)
        // The drawer slides closed (its slide moves only as frames are drawn, and a slide left unfinished would reopen it).
        val drawer = reader.binding.drawerLayout
        drawer.closeDrawer(android.view.Gravity.END)
        repeat(20) { if (drawer.isDrawerVisible(android.view.Gravity.END)) { settle(); drawer.draw(Canvas(Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888))) } }
        repeat(10) { reader.goToNextPage(); settle() }
        look("story-locked", reader)
        shown(tab, R.id.icon_view_4b6).performClick()
        openNext(tab)
    }

    /** Starts (and looks at) the screen [from] opened last, with the intent it was given. */
    private fun openNext(from: Activity): Activity? {
        var next: Intent? = null
        repeat(40) { if (next == null) { Thread.sleep(100); settle(); next = shadowOf(from).nextStartedActivity } }
        return next?.let { open(it.component!!.className, it) }
    }

    /** The list row (a direct child of a RecyclerView) under [root] that shows [text]. */
    private fun rowWith(root: View, text: String): View {
        fun find() = all(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
        repeat(20) { if (find() == null) { Thread.sleep(100); settle() } }
        var v = find()!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Looks at the popup window shown last and closes it. */
    private fun lookPopup(name: String) {
        settle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        if (popup == null || !popup.isShowing) problems += "$name: no popup shows" else check(name, popup.contentView.rootView)
        popup?.dismiss()
        settle()
    }

    /** Starts the activity with [intent], looks at it and at the dialogs it shows; returns it. */
    private fun open(activity: String, intent: Intent): Activity? {
        val name = activity.substringAfterLast('.')
        seen += name
        return try {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(activity) as Class<Activity>, intent).setup().get()
            settle()
            look(name, screen)
            lookDialogs(name, screen)
            screen
        } catch (t: Throwable) {
            problems += "$name: does not open: $t"
            null
        }
    }

    private fun look(name: String, activity: Activity) = check(name, activity.window.decorView)

    private fun lookDialogs(name: String, activity: Activity) {
        val dialogs = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<DialogFragment>().filter { it.isAdded && it.dialog?.isShowing == true }
        dialogs.forEachIndexed { i, d ->
            check(if (dialogs.size == 1) name else "$name-$i", d.dialog!!.window!!.decorView)
            d.dismissAllowingStateLoss()
        }
        settle()
    }

    /** Checks one window's views and saves its picture. */
    private fun check(name: String, root: View) {
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(File(screensDir, "screen-$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val views = all(root).filter { it.isShown }
        for (v in views.filter { it.hasOnClickListeners() && !isLibraryOutside(it) }) {
            if (v.width == 0 || v.height == 0) problems += "$name: ${id(v)} is ${v.width}x${v.height} px"
            else if (!showsSomething(v)) problems += "$name: ${id(v)} shows nothing"
        }
        val texts = views.filter { it is TextView && it !is EditText && it.text.isNotBlank() }
            .mapNotNull { v -> Rect().takeIf { v.getGlobalVisibleRect(it) }?.let { v to it } }
        for (i in texts.indices) for (j in i + 1 until texts.size) {
            if (Rect.intersects(texts[i].second, texts[j].second))
                problems += "$name: texts overlap: ${id(texts[i].first)} \"${(texts[i].first as TextView).text}\" and ${id(texts[j].first)} \"${(texts[j].first as TextView).text}\""
        }
        for (list in views) {
            val vertical = (list as? RecyclerView)?.let { (it.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL && (it.adapter?.itemCount ?: 0) > 1 }
                ?: (list is AbsListView && (list.adapter?.count ?: 0) > 1)
            if (!vertical || list.height == 0) continue
            val row = (0 until (list as ViewGroup).childCount).map { list.getChildAt(it) }.firstOrNull { it.height >= list.height }
            if (row != null) problems += "$name: a row of ${id(list)} fills the list (${row.height} px)"
        }
    }

    /** A bottom sheet's touch-outside area (Material's own view, the space around the sheet). */
    private fun isLibraryOutside(v: View) = v.id == com.google.android.material.R.id.touch_outside

    private fun showsSomething(v: View): Boolean {
        if (!v.isShown || v.width == 0 || v.height == 0) return false
        val bg = v.background
        if (bg != null && (bg !is ColorDrawable || bg.alpha > 0)) return true
        return when (v) {
            is CompoundButton -> true
            is TextView -> v.text.isNotBlank() || v.compoundDrawables.any { it != null }
            is ImageView -> v.drawable != null
            is ViewGroup -> (0 until v.childCount).any { showsSomething(v.getChildAt(it)) }
            else -> v.javaClass != View::class.java
        }
    }

    private fun id(v: View): String =
        (if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null)
            ?.let { "${v.javaClass.simpleName} $it" } ?: "${v.javaClass.simpleName} (in ${(v.parent as? View)?.let { id(it) }})"

    /** Types the address on the search page and lets the page "load" through the WebView's client callbacks. */
    private fun openPage(main: Activity, url: String) {
        all(main.window.decorView).filterIsInstance<SearchBar>().first { it.isShown }.getChildAt(0).performClick()
        settle()
        val input = all(main.window.decorView).filterIsInstance<SearchInputBar>().first { it.isShown }
        input.findViewById<EditText>(R.id.et_search_351).setText(url)
        input.findViewById<View>(R.id.tv_action).performClick()
        settle()
        val web = TabManager.webHost!!.webView!!
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Page")
        shadowOf(web).webViewClient.onPageFinished(web, url)
        settle()
    }

    private fun shown(main: Activity, id: Int): View = all(main.window.decorView).first { it.id == id && it.isShown }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun settle() {
        repeat(10) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
    }
}
