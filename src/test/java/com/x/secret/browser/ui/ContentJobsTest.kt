package com.x.secret.browser.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.push2.Constants
import app.push2.PushNotifier2
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.BaseActivity
import app.ui.binding.ActivityStorySearchBinding
import app.ui.binding.NewsPagerBinding
import app.ui.binding.WeatherBinding
import com.google.gson.JsonParser
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.news.NewsDetailActivity
import com.x.secret.browser.ui.news.NewsListActivity
import com.x.secret.browser.ui.story.StoryHistoryActivity
import com.x.secret.browser.ui.story.StorySearchActivity
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.StoryListActivity
import com.x.secret.browser.ui.weather.WeatherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.x.secret.browser.BackendRule
import com.x.secret.browser.db.BrowserDB
import org.junit.Before
import org.junit.ClassRule
import java.util.concurrent.Executors
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Content jobs done as a user would: the screen is started with the intent the
 * app uses, its lists are filled from the backend stand-in, and the rows the user taps are clicked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContentJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /** News: the news list (started as NewsListActivity.start starts it) shows the stand-in's news in its pages. */
    @Test
    fun newsListShowsBackendNews() {
        val list = start(NewsListActivity::class.java)
        val titles = standIn("news.json", "categories").flatMap { c ->
            c.asJsonObject.getAsJsonArray("news").map { it.asJsonObject.get("news_title").asString } }
        val title = waitForAny(list, titles)
        assertNotNull("a stand-in news shows in the list; shown: " + tree(list.window.decorView), title)
    }

    /** Each test starts as a fresh install: the app's database outlives a Robolectric test's app. */
    @Before
    fun freshDatabase() {
        Executors.newSingleThreadExecutor().submit { BrowserDB.getInstance().clearAllTables() }.get()
    }

    /**
     * A row of the news list (opened from MainActivity) opens its article, which loads
     * the news page.
     */
    @Test
    fun newsRowOpensItsArticle() {
        val list = follow(startMain(4), NewsListActivity::class.java)
        val first = standIn("news.json", "categories")[0].asJsonObject.getAsJsonArray("news")[0].asJsonObject
        val row = waitForAny(list, listOf(first.get("news_title").asString))
        assertNotNull("the news shows in the list: " + tree(list.window.decorView), row)
        val article = follow(list, NewsDetailActivity::class.java) { rowOf(row!!).performClick() }
        assertEquals(first.get("news_id").asLong, article.intent.getLongExtra("news_id", -1))
        val page = all(article.window.decorView).filterIsInstance<android.webkit.WebView>().single()
        assertTrue("the article page loads", runUntil { shadowOf(page).lastLoadedUrl == first.get("link_address").asString })
    }

    /** A category tab lists that category's news, and a category without news shows the empty state. */
    @Test
    fun newsCategoryTabsListTheirOwnNews() {
        val list = start(NewsListActivity::class.java)
        val tabs = (list as BaseActivity<*, *>).binding as NewsPagerBinding
        val sports = standIn("news.json", "categories").map { it.asJsonObject }.single { it.get("name").asString == "Sports" }
        tapTab(list, tabs, "Sports")
        assertNotNull("a sports news shows: " + tree(list.window.decorView), waitForAny(list, sports.getAsJsonArray("news").map { it.asJsonObject.get("news_title").asString }))
        tapTab(list, tabs, "Science")
        assertTrue("the empty state shows", runUntil { all(list.window.decorView).any { it.id == R.id.iv_icon_4a7 && it.isShown } })
    }

    /**
     * The story tab (opened from MainActivity) lists the stand-in's stories; a search finds
     * one, which reads in the reader up to its third chapter, locked for a non-VIP reader; the
     * reading history then lists it.
     */
    @Test
    fun storiesListedSearchedAndReadToALockedChapter() {
        val stories = standIn("stories.json", "stories").map { it.asJsonObject.get("fiction_name").asString }
        val tab = follow(startMain(9), StoryListActivity::class.java)
        stories.forEach { assertNotNull("$it is listed", waitForAny(tab, listOf(it))) }

        val search = follow(tab, StorySearchActivity::class.java) { tab.findViewById<View>(R.id.content_view_763).performClick() }
        ((search as BaseActivity<*, *>).binding as ActivityStorySearchBinding).edtContent.setText("signal")
        val found = waitForAny(search, listOf("Signal Lost"))
        assertNotNull("the search finds the story: " + tree(search.window.decorView), found)
        val reader = follow(search, StoryActivity::class.java) { rowOf(found!!).performClick() }
        // The reader turns the page on (its next-page action) until it can go no further.
        repeat(10) { reader.goToNextPage(); settle() }
        assertEquals("the reader stops in the third chapter", "Chapter 3",
            reader.chapterList!!.pages[reader.binding.pager.currentItem].chapterName)
        assertTrue("the third chapter is locked", reader.binding.lockView.isShown)

        val history = follow(tab, StoryHistoryActivity::class.java) { tab.findViewById<View>(R.id.icon_view_4b6).performClick() }
        assertNotNull("the read story is in the history", waitForAny(history, listOf("Signal Lost")))
    }

    /**
     * The weather screen (opened from MainActivity) shows the forecast where the device
     * is: one place, then another, and the last place again when no location is known. The home
     * page's header first shows the weather of the place last stored.
     */
    @Test
    fun weatherFollowsTheDevicePlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        try {
            for ((place, city) in listOf("40.71,-74.01" to "New York", "-6.21,106.85" to "Jakarta", null to "Jakarta")) {
                if (place == null) System.clearProperty("stub.location") else System.setProperty("stub.location", place)
                val main = startMain(7)
                val header = main.findViewById<TextView>(R.id.id_0x7f0a0902)
                assertTrue("the home header shows a temperature, shown: " + header.text, runUntil { header.text.matches(Regex("-?[0-9.]+℃")) })
                val weather = follow(main, WeatherActivity::class.java)
                val binding = (weather as BaseActivity<*, *>).binding as WeatherBinding
                assertTrue("the weather of $city shows, shown: " + binding.tvCity.text, runUntil { binding.tvCity.text.toString() == city })
                assertTrue("now, by hour and by day", binding.tvTemperature.text.isNotEmpty() &&
                    binding.rvHourly.adapter?.itemCount == 24 && binding.rvDaily.adapter?.itemCount == 7)
            }
            // The weather notification (built off the main thread, as the check work builds it)
            // tells the weather of the place last shown, collapsed and expanded.
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            val push = Executors.newSingleThreadExecutor().submit<Boolean> { runBlocking { PushNotifier2.sendPush(Constants.WEATHER, null, true) } }
            runUntil { push.isDone }
            assertTrue("the weather push is shown", push.get())
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(Constants.weatherNotifyId)
            for (view in listOf(notification.contentView, notification.bigContentView)) {
                assertEquals("Jakarta", view.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.tv_size).text.toString())
            }
        } finally {
            System.clearProperty("stub.location")
        }
    }

    private fun startMain(mode: Int): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("INTENT_MODE", mode)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        return main
    }

    /** Does [action] on [from] and starts the screen of class [cls] that it opens. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>, action: () -> Unit = {}): T {
        action()
        var next: Intent? = null
        runUntil { next = shadowOf(from).nextStartedActivity; next?.component?.className == cls.name }
        assertEquals("${from.javaClass.simpleName} opens ${cls.simpleName}", cls.name, next?.component?.className)
        val activity = Robolectric.buildActivity(cls, next).setup().get()
        settle()
        return activity
    }

    /** Scrolls the news tab strip to the tab named [name] and taps it. */
    private fun tapTab(list: Activity, tabs: NewsPagerBinding, name: String) {
        val index = (0 until tabs.recyclerView.adapter!!.itemCount).first { i ->
            tabs.recyclerView.scrollToPosition(i); settle(); findText(tabs.recyclerView, name) != null }
        assertTrue(index >= 0)
        rowOf(findText(tabs.recyclerView, name)!!).performClick()
        settle()
    }

    /** The list row (a direct child of a RecyclerView) that holds [view]. */
    private fun rowOf(view: View): View {
        var v = view
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun runUntil(done: () -> Boolean): Boolean {
        repeat(40) { if (done()) return true; settle() }
        return done()
    }

    private fun <T : Activity> start(cls: Class<T>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    private fun standIn(file: String, key: String) =
        JsonParser.parseString(File("stubs/backend/data/$file").readText()).asJsonObject.getAsJsonArray(key).toList()

    private fun tree(view: View): String =
        view.javaClass.simpleName + "(" + view.width + "x" + view.height + (if (view.isShown) "" else " hidden") +
            (if (view is TextView) " '" + view.text + "'" else "") +
            (if (view is RecyclerView) " items=" + view.adapter?.itemCount else "") +
            (if (view is ViewGroup) " " + (0 until view.childCount).map { tree(view.getChildAt(it)) } else "") + ")"

    private fun waitForAny(activity: Activity, texts: List<String>): View? {
        repeat(10) {
            for (text in texts) findText(activity.window.decorView, text)?.let { return it }
            settle()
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
