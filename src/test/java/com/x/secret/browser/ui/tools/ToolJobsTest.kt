package com.x.secret.browser.ui.tools

import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.background.TabManager
import app.push2.Constants
import app.push2.PushNotifier2
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.runUntil
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.garbage.ui.GarbageEndActivity
import com.x.secret.browser.ui.garbage.ui.GarbageNextActivity
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.scan.ScanResultActivity
import com.x.secret.browser.ui.task.TaskActivity
import com.x.secret.browser.ui.task.TaskEndActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Tool jobs (cleaner, booster, scan, daily lucky) done as a user would: from
 * MainActivity's Files tab cards, its search bar and a notification, with files made on the
 * storage volume, apps installed on the device and codes drawn as gallery pictures.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The Files tab's clean card scans the storage, lists the junk it found (a leftover
     * folder at the storage root and the thumbnail cache), and a clean with the thumbnails
     * deselected removes only the leftover folder, ending on the result page with its size.
     */
    @Test
    fun cleanerRemovesTheSelectedJunk() {
        val root = storageWithAllFilesAccess()
        val leftover = File(root, "com.left.over").apply { mkdirs() }
        File(leftover, "cache.bin").writeBytes(ByteArray(300_000))
        val thumbs = File(root, "DCIM/.thumbnails").apply { mkdirs() }
        File(thumbs, "t1.jpg").writeBytes(ByteArray(200_000))

        val main = startMain(1)
        val scan = follow(main, GarbageActivity::class.java) { main.findViewById<View>(R.id.id_0x7f0a027e).performClick() }
        val clean = scan.findViewById<TextView>(R.id.btn_clean_all)
        assertTrue("the scan ends with a clean button", runUntil(120) { clean.isEnabled && clean.text.startsWith(scan.getString(R.string.string_0x7f110399)) })
        assertNotNull("the leftover folder's group is listed", findText(scan.window.decorView, scan.getString(R.string.system_junk)))
        val thumbRow = findText(scan.window.decorView, scan.getString(R.string.string_0x7f11039a))
        assertNotNull("the thumbnail group is listed", thumbRow)
        // The thumbnail child row sits right after its group; its check box deselects it.
        val list = thumbRow!!.parent.parent as ViewGroup
        val childRow = list.getChildAt(list.indexOfChild(thumbRow.parent as View) + 1)
        childRow.findViewById<View>(R.id.id_0x7f0a0498).performClick()

        val next = follow(scan, GarbageNextActivity::class.java) { clean.performClick() }
        val end = follow(next, GarbageEndActivity::class.java, 120) {}
        assertFalse("the selected leftover folder is removed", leftover.exists())
        assertTrue("the deselected thumbnails stay", File(thumbs, "t1.jpg").exists())
        assertNotNull("the result page shows the freed size", findText(end.window.decorView, end.getString(R.string.atc) + " 293.0KB"))
    }

    /**
     * The Files tab's process card lists the installed apps; each one the user stops on
     * its App info screen is counted, and with both stopped the end page reports two.
     */
    @Test
    fun boosterCountsTheAppsStopped() {
        val apps = listOf("org.example.notes", "org.example.radio")
        apps.forEach { install(it) }
        storageWithAllFilesAccess()
        val main = startMain(1)
        val controller = followController(main, TaskActivity::class.java) { main.findViewById<View>(R.id.id_0x7f0a02a3).performClick() }
        val task = controller.get()
        val list = task.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_task)
        for (pkg in apps) {
            val row = scrollTo(task, list, pkg.substringAfterLast('.'))
            assertNotNull("$pkg is listed", row)
            rowOf(row!!).performClick()
            val settings = shadowOf(task).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
            assertEquals("package:$pkg", settings.dataString)
            // The user stops the app on its App info screen and comes back.
            controller.pause().stop()
            shadowOf(app.packageManager).getInternalMutablePackageInfo(pkg).applicationInfo!!.flags =
                shadowOf(app.packageManager).getInternalMutablePackageInfo(pkg).applicationInfo!!.flags or ApplicationInfo.FLAG_STOPPED
            controller.restart().start().resume()
            settle()
        }
        val end = follow(task, TaskEndActivity::class.java, 30) {}
        assertNotNull("the end page counts both apps", findText(end.window.decorView, end.getString(R.string.task_stopped_msg, "2")))
    }

    /**
     * Codes picked from the gallery on the scan screen (opened from the home search bar)
     * open their result page, and each result action runs: a link opens in a tab, a text is
     * copied, a product code is searched on Amazon and a Wi-Fi code is shared.
     */
    @Test
    fun scannedCodesRunTheirResultActions() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // The scan line runs without end; frames are drawn only when asked.
        ShadowChoreographer.setPaused(true)
        val main = startMain(0)

        val link = scanPicture(main, code(BarcodeFormat.QR_CODE, "https://shop.example/item/7"))
        assertEquals("https://shop.example/item/7", link.binding.tvContent.text.toString())
        tapAction(link, link.getString(R.string.open_website))
        assertTrue("the link opens in a tab", runUntil(10) { tabUrl() == "https://shop.example/item/7" })

        val text = scanPicture(main, code(BarcodeFormat.QR_CODE, "Meet at noon"))
        tapAction(text, text.getString(R.string.copy))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals("Meet at noon", clip?.getItemAt(0)?.text?.toString())

        val product = scanPicture(main, code(BarcodeFormat.EAN_13, "5449000009067"))
        assertEquals("5 4 4 9 0 0 0 0 0 9 0 6 7", product.binding.tvBarcode.text.toString())
        tapAction(product, "Amazon")
        assertTrue("the product is searched on Amazon", runUntil(10) { tabUrl() == "https://www.amazon.com/s?k=5449000009067" })

        val wifi = scanPicture(main, code(BarcodeFormat.QR_CODE, "WIFI:S:HomeNet;T:WPA;P:secret99;;"))
        assertTrue("the network and its password show", wifi.binding.tvContent.text.startsWith("HomeNet\nsecret99"))
        tapAction(wifi, wifi.getString(R.string.share))
        val share = shadowOf(wifi).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share?.action)
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("HomeNet\nsecret99"))
    }

    /**
     * Tapping the daily fortune notification goes through the launcher screen to the main
     * screen, which opens the daily-lucky page in a tab.
     */
    @Test
    fun fortuneNotificationOpensTheDailyLuckyPage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        startMain(0)
        // The push is built off the main thread, as the app's check work builds it.
        val push = Executors.newSingleThreadExecutor().submit<Boolean> { runBlocking { PushNotifier2.sendPush(Constants.FORTUNE, null, true) } }
        runUntil(20) { push.isDone }
        assertTrue("the fortune push is shown", push.get())
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(Constants.fortuneNotifyId)
        val shown = notification.contentView.apply(app, FrameLayout(app))
        shown.findViewById<View>(R.id.content_view).performClick()
        var intent = shadowOf(app).nextStartedActivity
        assertNotNull("the tap starts a screen", intent)
        repeat(5) {
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
            if (screen is MainActivity) {
                assertTrue("the daily-lucky page loads, last: ${tabUrl()}", runUntil(10) { tabUrl() == "https://www.horoscope.com/us/index.aspx" })
                return
            }
            // On the first run the welcome screen waits for the user to go on.
            runUntil(30) {
                screen.findViewById<View?>(R.id.btn_try)?.takeIf { it.isShown }?.performClick()
                shadowOf(screen).nextStartedActivity?.also { intent = it } != null
            }
        }
        throw AssertionError("MainActivity is not reached")
    }

    /**
     * The storage volume, with all-files access granted as the user grants it in the settings. It lies where the
     * app's PathConstants put it: they keep the volume's path of the process's first use, which an earlier test
     * class in this JVM may have made (that folder is made again).
     */
    private fun storageWithAllFilesAccess(): File {
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowEnvironment.setExternalStorageDirectory(File(constants.PathConstants.SD_PATH).apply { mkdirs() }.toPath())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        val root = Environment.getExternalStorageDirectory()
        ShadowStatFs.registerStats(root, 1 shl 20, 1 shl 19, 1 shl 19)
        return root
    }

    /** An installed app with a launcher entry, labelled by the last part of its package name. */
    private fun install(pkg: String) {
        val info = PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = pkg.substringAfterLast('.')
                flags = 0
            }
        }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(info)
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** MainActivity opened with INTENT_MODE [mode] (1 the Files tab, 0 the home page). */
    private fun startMain(mode: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("INTENT_MODE", mode)).setup().get()
        settle()
        return main
    }

    /** A picture of [content] drawn as a [format] code, saved where a gallery keeps it. */
    private fun code(format: BarcodeFormat, content: String): File {
        val matrix = MultiFormatWriter().encode(content, format, 400, if (format == BarcodeFormat.QR_CODE) 400 else 200)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return File(app.cacheDir, "code${content.hashCode()}.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** Opens the scanner from the home search bar, picks [picture] from the gallery and opens its result page. */
    private fun scanPicture(main: MainActivity, picture: File): ScanResultActivity {
        val scan = follow(main, ScanActivity::class.java) { main.findViewById<View>(R.id.scan).performClick() }
        scan.binding.ivAlbum.performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        return follow(scan, ScanResultActivity::class.java) {}
    }

    /** Taps the result page's action tile labelled [label]. */
    private fun tapAction(result: ScanResultActivity, label: String) {
        val tile = findText(result.binding.rvFunctions, label)
        assertNotNull("the $label tile shows", tile)
        rowOf(tile!!).performClick()
        settle()
    }

    private fun tabUrl(): String? = TabManager.webHost?.webView?.let { shadowOf(it).lastLoadedUrl }

    /** Does [action] on [from] and starts the screen of class [cls] that it opens. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>, seconds: Int = 20, action: () -> Unit): T =
        followController(from, cls, seconds, action).get()

    private fun <T : Activity> followController(from: Activity, cls: Class<T>, seconds: Int = 20, action: () -> Unit): ActivityController<T> {
        action()
        var next: Intent? = null
        runUntil(seconds) { next = shadowOf(from).nextStartedActivity; next?.component?.className == cls.name }
        assertEquals("${from.javaClass.simpleName} opens ${cls.simpleName}", cls.name, next?.component?.className)
        val controller = Robolectric.buildActivity(cls, next).setup()
        settle()
        return controller
    }

    /** The list row (a direct child of a RecyclerView) that holds [view]. */
    private fun rowOf(view: View): View {
        var v = view
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

    /** Waits for [list] to fill, then scrolls it row by row until the row showing [text] is laid out. */
    private fun scrollTo(activity: Activity, list: androidx.recyclerview.widget.RecyclerView, text: String): View? {
        runUntil(30) { (list.adapter?.itemCount ?: 0) > 1 && activity.window.decorView.isShown }
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            settle()
            findText(list, text)?.let { return it }
        }
        return null
    }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Lets the screen's loads and coroutines (some on other threads) finish. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
