package com.x.secret.browser.ui.download

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core4.DownloadFile
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.file.BrowseVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.util.concurrent.Executors

/**
 * Downloads jobs (section C) done as a user would: the download record is stored through the
 * app's download DAO as the download engine stores it, the downloads screen is started, and its
 * rows are read and tapped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /** Job 40: the downloads screen lists the stored download records by file name. */
    @Test
    fun downloadsScreenListsStoredDownloads() {
        store(finished("report.pdf", 2048))
        val screen = startDownloads()
        assertNotNull("the stored download shows as a row", rowOf(screen, "report.pdf"))
    }

    /** Job 40/45: tapping a finished video download opens it in the app's video player. */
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
     * Job 40: the title bar's clear button, once confirmed in its dialog, removes the finished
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
