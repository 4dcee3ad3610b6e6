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
        shown(main, R.id.ll_menu).performClick()
        settle()
        look("tab-switcher", main)
        main.onBackPressed()
        settle()
    }

    // Downloads, files and media.
    private fun downloadScreens(main: MainActivity) {
        (main.binding as MainBinding).bottomBar.llDownload.performClick()
        settle()
        look("downloads-tab", main)
        (main.binding as MainBinding).bottomBar.llHome.performClick()
        settle()
    }

    // Account, VIP, feedback, bookmarks and history, the Me screens.
    private fun accountScreens(main: MainActivity) {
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
        if (!waitFor(120) { cleaner.binding.btnCleanAll.isEnabled && (cleaner.binding.recycler.adapter?.itemCount ?: 0) > 1 })
            problems += "GarbageActivity: the scan does not end"
        // The rows fade in by the frame clock, which a picture drawn here does not move: they are drawn unfaded.
        cleaner.binding.recycler.layoutAnimation = null
        look("GarbageActivity-list", cleaner)
        cleaner.binding.btnCleanAll.performClick()
        openStarted(cleaner, "GarbageNextActivity")?.let { openStarted(it, "GarbageEndActivity", 60) }

        // The booster with two installed apps to stop: the list, the finish and the end page.
        for (pkg in listOf("org.example.notes", "org.example.radio")) install(pkg)
        val booster = open("com.x.secret.browser.ui.task.TaskActivity", Intent()) as? com.x.secret.browser.ui.task.TaskActivity ?: return
        if (!waitFor(30) { booster.binding.clResult.isShown && (booster.binding.rvTask.adapter?.itemCount ?: 0) > 1 })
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
        waitFor(seconds) { next = next ?: shadowOf(from).nextStartedActivity?.takeIf { it.component?.className?.endsWith(".$name") == true }; next != null }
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

    /** Lets the main looper and the screen's background work run until [done], for at most [seconds] of looper time. */
    private fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
        repeat(seconds * 5) {
            if (done()) return true
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        return done()
    }

    // Content: weather, news, stories, web-site directory.
    private fun contentScreens(main: MainActivity) {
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
