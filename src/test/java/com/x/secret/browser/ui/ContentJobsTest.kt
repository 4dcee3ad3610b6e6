package com.x.secret.browser.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.x.secret.browser.ui.news.NewsListActivity
import org.junit.Assert.assertNotNull
import com.x.secret.browser.BackendRule
import org.junit.ClassRule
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
 * Content jobs (jobs.md section D) done as a user would: the screen is started with the intent the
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
