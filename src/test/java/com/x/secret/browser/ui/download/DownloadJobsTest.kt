package com.x.secret.browser.ui.download

import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.background.TabManager
import app.browser.ui.AdDialogFragment
import app.browser.ui.DetectVideoDialog
import app.browser.ui.ImageItemViewHolder
import app.download3.DownloadTipsDialog
import app.core4.DownloadFile
import app.ellerio.VideoWebClient
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.file.BrowseVideoActivity
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.widget.SearchBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import java.util.concurrent.TimeUnit
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertArrayEquals
import com.x.secret.browser.BackendRule
import org.junit.After
import org.junit.Before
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
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Downloads jobs (section C) done as a user would: pages open on the main screen hand files to the
 * WebView's DownloadListener and their requests to the page client as the engine does, the files
 * come from a local web server that writes headers as given, and the downloads screen's rows are
 * read and tapped (some records are stored through the app's download DAO as the engine stores
 * them). The device has an external volume with free space.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /** Files served as a web server sends them: headers as written, byte ranges on request. */
    private val files = HashMap<String, Pair<ByteArray, Map<String, String>>>()
    /** Paths whose whole-file answer comes slowly, and paths whose answer is cut off halfway. */
    private val slow = HashSet<String>()
    private val cut = HashSet<String>()
    private val web = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val (bytes, headers) = files[request.path!!.substringBefore('?')] ?: return MockResponse().setResponseCode(404)
                val range = request.getHeader("Range")?.removePrefix("bytes=")?.split("-")
                val from = range?.get(0)?.toLongOrNull() ?: 0L
                val to = range?.getOrNull(1)?.toLongOrNull() ?: (bytes.size - 1L)
                val response = MockResponse().setResponseCode(if (range != null) 206 else 200)
                headers.forEach { (k, v) -> response.setHeader(k, v) }
                if (range != null) response.setHeader("Content-Range", "bytes $from-$to/${bytes.size}")
                if (request.method == "HEAD") return response.setHeader("Content-Length", bytes.size)
                val path = request.path!!.substringBefore('?')
                if (path in cut) return response.setBody(Buffer().write(bytes, 0, bytes.size / 2))
                    .setHeader("Content-Length", bytes.size).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
                response.setBody(Buffer().write(bytes.copyOfRange(from.toInt(), to.toInt() + 1)))
                return if (from == 0L && to > 0 && path in slow) response.throttleBody(8192, 100, TimeUnit.MILLISECONDS) else response
            }
        }
    }

    /**
     * The device has an external volume, and all-files access was granted earlier. A new app
     * process: the app-wide event bus starts empty (a screen left by an earlier test keeps its
     * subscription, and the host drops the main-looper work that would let it take the next
     * event, so every later emit, as of a new download, would wait on it for good), and no
     * "download started" dialog is up (one left open on an earlier test's screen would hold
     * the process-wide flag that lets only one show).
     */
    @Before
    fun device() {
        app.core.FlowBus.flows.clear()
        AdDialogFragment.isAdShowing = false
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("external")
        ShadowStatFs.registerStats(File("/"), 1 shl 20, 1 shl 19, 1 shl 19)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_ALLOWED)
        web.start()
    }

    /**
     * The screens a test opened are closed at its end and its downloads stop, as when the app's
     * process ends; the next test starts afresh.
     */
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun leave() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        runCatching { com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancelAll() }
        web.shutdown()
    }

    private fun serve(path: String, bytes: ByteArray, vararg headers: Pair<String, String>): String {
        files[path] = bytes to mapOf(*headers)
        return at(path)
    }

    /** The server's URL for path, by address as a page names a local server. */
    private fun at(path: String) = "http://127.0.0.1:${web.port}$path"


    /** The downloads screen lists the stored download records by file name. */
    @Test
    fun downloadsScreenListsStoredDownloads() {
        store(finished("report.pdf", 2048))
        val screen = startDownloads()
        assertNotNull("the stored download shows as a row", rowOf(screen, "report.pdf"))
    }

    /** Tapping a finished video download opens it in the app's video player. */
    @Test
    fun tappingFinishedVideoDownloadOpensThePlayer() {
        val record = finished("clip.mp4", 4096)
        store(record)
        val screen = startDownloads()
        val row = rowOf(screen, "clip.mp4")
        assertNotNull("the stored download shows as a row", row)
        row!!.performClick()
        settle()
        val next = shadowOf(screen).nextStartedActivity
        assertNotNull("a screen is started for the download", next)
        assertEquals(BrowseVideoActivity::class.java.name, next.component?.className)
        assertEquals(record.filePath, next.getStringExtra("videoPath"))
    }

    /**
     * The title bar's clear button, once confirmed in its dialog, removes the finished
     * downloads: their records leave the app's download table and their files the storage.
     */
    @Test
    fun clearListRemovesFinishedDownloads() {
        val record = finished("song.mp3", 1024)
        store(record)
        val screen = startDownloads()
        assertNotNull("the stored download shows as a row", rowOf(screen, "song.mp3"))
        DownloadActivity.getBinding(screen).ivDelete.performClick()
        settle()
        val confirm = screen.supportFragmentManager.fragments
            .filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView?.findViewById<View>(R.id.btn_confirm) }
            .first()
        confirm.performClick()
        settle()
        assertNull("the record is deleted", recordOf(record))
        assertFalse("the file is deleted", File(record.filePath).exists())
        assertNull("the row is gone", rowOf(screen, "song.mp3"))
    }

    /**
     * A file the page hands to the WebView's DownloadListener (as the engine calls it) is
     * saved under the name its Content-Disposition gives, with the served bytes, the tab shows
     * the "download started" dialog with that name, and back on the tab its red dot is on until
     * the downloads screen is seen.
     */
    @Test
    fun pageDownloadIsSavedUnderItsAttachmentName() {
        val bytes = "line of notes\n".repeat(400).toByteArray()
        val disposition = "attachment; filename=\"notes.txt\""
        val url = serve("/get", bytes, "Content-Type" to "text/plain", "Content-Disposition" to disposition)
        val main = downloadFromPage(url, disposition, "text/plain", bytes.size)
        val record = await { recordWhere { it.url == url && it.state == 4 } }
        assertEquals("notes.txt", record.fileName)
        assertArrayEquals(bytes, File(record.filePath).readBytes())
        val dialog = await { main.supportFragmentManager.fragments.filterIsInstance<AdDialogFragment>().firstOrNull() }
        assertEquals("notes.txt", dialog.binding.nameView.text.toString())
        val tab = opened.last()
        tab.pause().resume()
        settle()
        assertEquals("the new download marks the tab's red dot", View.VISIBLE, toolbar().bottomBar.ivDownloadRedot.visibility)
        tab.pause()
        startDownloads().finish()
        tab.resume()
        settle()
        assertEquals("seeing the downloads clears it", View.GONE, toolbar().bottomBar.ivDownloadRedot.visibility)
    }

    /**
     * Videos the page loads (the engine asks the page client about each request) are found,
     * their count reaches the page toolbar, its download button lists them, and the list's
     * download button saves them.
     */
    @Test
    fun detectedVideosAreListedAndDownloaded() {
        val clip = ByteArray(30000) { (it % 251).toByte() }
        val intro = ByteArray(20000) { (it % 241).toByte() }
        val clipUrl = serve("/media/clip.mp4", clip, "Content-Type" to "video/mp4")
        val introUrl = serve("/media/intro.mp4", intro, "Content-Type" to "video/mp4")
        val main = startMain()
        openPage(main, at("/watch.html"))
        client().shouldInterceptRequest(webView(), request(at("/watch.html")))
        settle()
        client().shouldInterceptRequest(webView(), request(clipUrl))
        client().shouldInterceptRequest(webView(), request(introUrl))
        await { (toolbar().tvDownloadCount.text.toString() == "2").takeIf { it } }
        toolbar().llDownload.performClick()
        val dialog = await { main.supportFragmentManager.fragments.filterIsInstance<DetectVideoDialog>().firstOrNull()?.takeIf { it.videos.size == 2 } }
        settle()
        assertTrue("the videos show as rows", dialog.requireBinding().rvVideos.findViewHolderForAdapterPosition(0) is ImageItemViewHolder)
        dialog.requireBinding().tvFreeDownload.performClick()
        for ((url, bytes) in listOf(clipUrl to clip, introUrl to intro)) {
            val record = await { recordWhere { it.url == url && it.state == 4 } }
            assertArrayEquals(bytes, File(record.filePath).readBytes())
        }
    }

    /**
     * An HLS video the page plays is found by its master playlist; the toolbar's download
     * button offers its track in the download dialog, and confirming downloads the three segments
     * of the 720p variant and merges them into one video.
     */
    @Test
    fun hlsVideoIsMergedFromItsSegments() {
        val variants = listOf("360p", "720p").mapIndexed { v, name ->
            val segments = (0 until 3).map { n -> ByteArray(188 * 40) { ((it * 7 + n + 3 * v) % 256).toByte() } }
            segments.forEachIndexed { n, bytes -> serve("/hls/$name/seg$n.ts", bytes, "Content-Type" to "video/mp2t") }
            val playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n" +
                segments.indices.joinToString("") { "#EXTINF:4.0,\nseg$it.ts\n" } + "#EXT-X-ENDLIST\n"
            serve("/hls/$name/video.m3u8", playlist.toByteArray(), "Content-Type" to "application/vnd.apple.mpegurl")
            segments
        }
        val master = "#EXTM3U\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n360p/video.m3u8\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=2800000,RESOLUTION=1280x720\n720p/video.m3u8\n"
        val url = serve("/hls/video.m3u8", master.toByteArray(), "Content-Type" to "application/vnd.apple.mpegurl")
        val main = startMain()
        openPage(main, at("/stream.html"))
        client().shouldInterceptRequest(webView(), request(at("/stream.html")))
        settle()
        client().shouldInterceptRequest(webView(), request(url))
        await { (toolbar().tvDownloadCount.text.toString() == "1").takeIf { it } }
        toolbar().llDownload.performClick()
        val tips = await { main.supportFragmentManager.fragments.filterIsInstance<DownloadTipsDialog>().firstOrNull() }
        DownloadTipsDialog.getBinding(tips).btnConfirm.performClick()
        val record = await { recordWhere { it.url == url && it.state == 4 } }
        assertEquals("video.mp4", record.fileName)
        assertArrayEquals(variants[1].reduce { a, b -> a + b }, File(record.filePath).readBytes())
    }

    /**
     * A running download's pause button (in its row on the downloads screen) pauses it,
     * and the same button resumes it to the whole file.
     */
    @Test
    fun downloadIsPausedAndResumedFromItsRow() {
        val bytes = ByteArray(400_000) { (it % 253).toByte() }
        val url = serve("/files/movie.mp4", bytes, "Content-Type" to "video/mp4").also { slow += "/files/movie.mp4" }
        downloadFromPage(url, null, "video/mp4", bytes.size)
        await { recordWhere { it.url == url && it.state == 2 && it.downloadSize > 0 } }
        val screen = startDownloads()
        holderOf(screen, "movie.mp4").binding.flPlay.performClick()
        await { recordWhere { it.url == url && it.state == 3 } }
        // Tapped again once the row shows the pause (the button acts on the state the row holds).
        await { holderOf(screen, "movie.mp4").takeIf { it.binding.timeView.text.toString() == screen.getString(R.string.string_0x7f1102e9) } }
            .binding.flPlay.performClick()
        val record = await { recordWhere { it.url == url && it.state == 4 } }
        assertArrayEquals(bytes, File(record.filePath).readBytes())
    }

    /** Deleting a paused download from its row stops it for good: its record and its partial file go. */
    @Test
    fun deletingAPausedDownloadRemovesIt() {
        val bytes = ByteArray(400_000) { (it % 247).toByte() }
        val url = serve("/files/long.mp4", bytes, "Content-Type" to "video/mp4").also { slow += "/files/long.mp4" }
        downloadFromPage(url, null, "video/mp4", bytes.size)
        await { recordWhere { it.url == url && it.state == 2 && it.downloadSize > 0 } }
        val screen = startDownloads()
        holderOf(screen, "long.mp4").binding.flPlay.performClick()
        val paused = await { recordWhere { it.url == url && it.state == 3 } }
        holderOf(screen, "long.mp4").binding.ivDelete.performClick()
        settle()
        confirmDialog(screen)
        settle()
        assertNull("the record is deleted, not restarted", recordWhere { it.url == url })
        assertFalse("the partial file is deleted", File(paused.filePath).exists())
    }

    /**
     * The row menu's Rename offers the name without its type (also where the name holds the type's
     * letters before its end) and renames the downloaded file and its record.
     */
    @Test
    fun rowMenuRenamesTheDownload() {
        val records = listOf(finished("report.pdf", 2048), finished("pdf-notes.pdf", 1024))
        records.forEach { store(it) }
        val screen = startDownloads()
        for ((record, newName) in records.zip(listOf("summary", "notes"))) {
            holderOf(screen, record.fileName).binding.ivMore.performClick()
            settle()
            val menu = screen.dropdownPopup!!.contentView
            all(menu).first { it is TextView && it.text.toString() == screen.getString(R.string.item_rename) }.let { item ->
                var v: View = item
                while (v.parent !is RecyclerView) v = v.parent as View
                v.performClick()
            }
            settle()
            val edit = screen.supportFragmentManager.fragments.filterIsInstance<app.download3.EditDialogFragment>().last()
            assertEquals("the name is offered without its type", record.fileName.removeSuffix(".pdf"), edit.binding!!.etEdit.text.toString())
            edit.binding!!.etEdit.setText(newName)
            edit.binding!!.btnConfirm.performClick()
            val renamed = await { recordWhere { it.url == record.url && it.fileName == "$newName.pdf" } }
            assertTrue("the file is renamed", File(renamed.filePath).exists() && renamed.filePath.endsWith("$newName.pdf"))
            settle()
        }
    }

    /** A download that failed before its size was known (0 of 0 bytes) shows as failed, with its retry button. */
    @Test
    fun failedDownloadOfUnknownSizeShowsRetry() {
        val record = finished("broken.zip", 0).apply { state = 9; progress = 0; File(filePath).delete() }
        store(record)
        val holder = holderOf(startDownloads(), "broken.zip")
        assertEquals(View.VISIBLE, holder.binding.flPlay.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_0x7f1102c1), holder.binding.timeView.text.toString())
    }

    /** A download the server cuts off before the length it announced is failed, not finished. */
    @Test
    fun downloadCutShortIsFailed() {
        val bytes = ByteArray(100_000) { (it % 239).toByte() }
        val url = serve("/files/cut.zip", bytes, "Content-Type" to "application/zip").also { cut += "/files/cut.zip" }
        downloadFromPage(url, null, "application/zip", bytes.size)
        val record = await { recordWhere { it.url == url && (it.state == 4 || it.state == 9) } }
        assertEquals("failed", 9, record.state)
    }

    /**
     * The home page's Downloader tile opens the how-to-download tutorial; its arrows page
     * through the steps, and the last page's try button closes it and opens the trial video page
     * (the one the backend's config, read at the start-up sign-in, names) in a web tab.
     */
    @Test
    fun tutorialPagesToItsTrialPage() {
        val main = startMain()
        (TabManager.webViewTab!!.getHomeBinding().llDownloader as View).performClick()
        val tutorial = Robolectric.buildActivity(DownloadHelpActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        val steps = DownloadHelpActivity.requireBinding(tutorial)
        assertEquals(View.VISIBLE, steps.ivRetry.visibility)
        repeat(3) { steps.ivRetry.performClick(); settle() }
        assertEquals(3, steps.viewPager.currentItem)
        assertEquals(main.getString(2131821349), steps.stepText.text.toString())
        steps.ivPrevious.performClick()
        settle()
        assertEquals(2, steps.viewPager.currentItem)
        steps.ivRetry.performClick()
        settle()
        assertEquals(View.VISIBLE, steps.llTry.visibility)
        steps.llTry.performClick()
        settle()
        assertTrue(tutorial.isFinishing)
        assertEquals(199, shadowOf(tutorial).resultCode)
        settle()
        assertEquals("the trial page the backend's config names", backend.server!!.baseUrl() + "/files/sample.mp4", shadowOf(webView()).lastLoadedUrl)
    }

    /** Opens a page on the main screen and has it hand [url] to the WebView's DownloadListener. */
    private fun downloadFromPage(url: String, disposition: String?, mime: String, length: Int): MainActivity {
        val main = startMain()
        openPage(main, at("/page.html"))
        shadowOf(webView()).downloadListener.onDownloadStart(url, "Mozilla/5.0", disposition, mime, length.toLong())
        return main
    }

    private fun holderOf(screen: DownloadActivity, name: String): app.download2.DownloadViewHolder {
        val row = await { rowOf(screen, name) }
        return all(screen.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }.getChildViewHolder(row) as app.download2.DownloadViewHolder
    }

    /** Presses the confirm button of the dialog the screen shows. */
    private fun confirmDialog(screen: DownloadActivity) = screen.supportFragmentManager.fragments
        .filterIsInstance<androidx.fragment.app.DialogFragment>()
        .mapNotNull { it.dialog?.window?.decorView?.findViewById<View>(R.id.btn_confirm) }
        .first().performClick()

    /** Starts the main screen and lets its start-up guest sign-in (and the config it reads) finish. */
    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { opened += it }.setup().get()
        settle()
        repeat(10) { if (app.core.AuthSyncManager.getUinId() == -1L) settle() }
        settle()
        return main
    }

    /** Types the URL into the home page's search page and opens it, as BrowserJobsTest does. */
    private fun openPage(main: MainActivity, url: String) {
        find(main.window.decorView, SearchBar::class.java)!!.getChildAt(0).performClick()
        settle()
        val input = find(main.window.decorView, SearchInputBar::class.java)!!
        input.findViewById<EditText>(R.id.et_search_351).setText(url)
        input.findViewById<View>(R.id.tv_action).performClick()
        settle()
        client().onPageStarted(webView(), url, null)
        settle()
    }

    private fun webView(): WebView = TabManager.webHost!!.webView!!
    private fun client(): VideoWebClient = TabManager.webHost!!.webViewClient!!

    /** The page toolbar of the web tab. */
    private fun toolbar() =
        com.x.secret.browser.ui.home.tabs.WebViewTabFragment.getBinding(TabManager.webViewTab!!)

    /** A page request as the engine hands it to the page client. */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The first download record matching, read off the main thread. */
    private fun recordWhere(match: (DownloadFile) -> Boolean): DownloadFile? = Executors.newSingleThreadExecutor()
        .submit<DownloadFile?> { BrowserDB.getInstance().downloadDao().getAll().firstOrNull(match) }.get()

    /** Settles until [value] gives non-null (about 20 s at most). */
    private fun <T : Any> await(value: () -> T?): T {
        repeat(100) {
            value()?.let { return it }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        return value() ?: throw AssertionError("not reached in time")
    }

    private fun <T : View> find(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view) && view.isShown) return cls.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), cls)?.let { return it }
        return null
    }

    /** A finished record (progress 100, state 4) whose file is on the device storage. */
    private fun finished(name: String, size: Int): DownloadFile {
        val dir = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download").apply { mkdirs() }
        val file = File(dir, name).apply { writeBytes(ByteArray(size)) }
        return DownloadFile().apply {
            url = "https://example.org/files/$name"
            fileName = name
            filePath = file.absolutePath
            fileType = name.substringAfterLast('.')
            downloadSize = size.toLong()
            contentLength = size.toLong()
            progress = 100
            state = 4
        }
    }

    /** Stored through the app's download DAO, off the main thread as Room requires. */
    private fun store(record: DownloadFile) {
        Executors.newSingleThreadExecutor().submit<Long> { BrowserDB.getInstance().downloadDao().insert(record) }.get()
    }

    private fun recordOf(record: DownloadFile) = Executors.newSingleThreadExecutor()
        .submit<DownloadFile?> { BrowserDB.getInstance().downloadDao().find(record.url, record.fileName) }.get()

    private fun startDownloads(): DownloadActivity {
        val screen = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        settle()
        return screen
    }

    /** The list row (a direct child of the downloads list) that shows the name. */
    private fun rowOf(screen: DownloadActivity, name: String): View? {
        val list = all(screen.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { row -> all(row).any { it is TextView && it.text.toString() == name } }
    }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    /** Lets the screen's loads and coroutines (some on other threads) finish. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
