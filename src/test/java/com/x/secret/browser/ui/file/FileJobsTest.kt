package com.x.secret.browser.ui.file

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.x.secret.browser.BackendRule
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.R
import androidx.recyclerview.widget.RecyclerView
import app.download2.CleanCardViewHolder
import app.player.MediaFileCache
import android.content.Intent
import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import app.player.FileMediaHolder
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import androidx.media3.ui.DefaultTimeBar
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import app.filetype.FileItem
import com.chad.library.adapter4.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/**
 * Files and media jobs (section C: Files tab, player, photo viewer) done as a user would, on a
 * device whose external volume holds the files and whose media index (MediaStore) lists them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileJobsTest {
    /** The platform's Os, which [device] wraps. */
    private val os = libcore.io.Libcore.os

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    @Before
    fun device() {
        // Os.access answers as a device's does (Robolectric's libcore answers false for every path).
        libcore.io.Libcore.os = object : libcore.io.ForwardingOs(os) {
            override fun access(path: String?, mode: Int) = File(path!!).exists()
        }
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, "media")
        // A new app process: the media index is read afresh.
        MediaFileCache.enabled = true
        MediaFileCache.isScanning = false
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("external")
        ShadowStatFs.registerStats(File("/"), 1 shl 20, 1 shl 19, 1 shl 19)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_ALLOWED)
    }

    @After
    fun platformOs() {
        libcore.io.Libcore.os = os
    }

    /**
     * The Files tab (bottom bar) indexes the files on the device's volume; its header
     * counts them per type, its clean card opens the cleaner, and a type's tile opens that
     * category's page listing its files.
     */
    @Test
    fun filesTabCountsFilesByTypeAndOpensACategory() {
        put("Movies/trip.mp4", 5000); put("Movies/party.mp4", 4000); put("Music/song.mp3", 3000)
        put("Pictures/cat.jpg", 2000); put("Documents/cv.pdf", 1000)
        val main = startMain()
        openFilesTab(main)
        val list = main.findViewById<RecyclerView>(R.id.rv_files)
        val header = await { list.findViewHolderForAdapterPosition(0) as? CleanCardViewHolder }
        assertEquals("videos", "2", header.binding.count1.text.toString())
        assertEquals("music", "1", header.binding.count4.text.toString())
        header.binding.clClean.performClick()
        assertEquals(GarbageActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        header.binding.llVideo.performClick()
        settle()
        val page = Robolectric.buildActivity(FileCategoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        assertEquals(page.getString(R.string.string_0x7f110295), FileCategoryActivity.getBinding(page).titleText.text.toString())
        val rows = await { (FileCategoryActivity.getBinding(page).recyclerView.adapter as? BaseQuickAdapter<*, *>)?.items?.takeIf { it.isNotEmpty() } }
        assertEquals(setOf("trip.mp4", "party.mp4"), rows.map { (it as FileItem).name }.toSet())
    }

    /** The Files tab's Recent tile opens the recent files page, which lists the volume's files newest first. */
    @Test
    fun recentTileListsTheFiles() {
        put("Download/old.pdf", 1000).setLastModified(System.currentTimeMillis() - 86_400_000L)
        put("Download/new.zip", 2000)
        val main = startMain()
        openFilesTab(main)
        val list = main.findViewById<RecyclerView>(R.id.rv_files)
        await { list.findViewHolderForAdapterPosition(0) as? CleanCardViewHolder }.binding.llRecent.performClick()
        settle()
        val page = Robolectric.buildActivity(RecentFileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rows = await { ((page.binding as app.ui.binding.RecentFileBinding).rvFiles.adapter as? BaseQuickAdapter<*, *>)?.items?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("new.zip", "old.pdf"), rows.map { (it as FileItem).name })
    }

    /**
     * A video opened from the Videos page plays; the controller's play/pause button pauses
     * and resumes it, its time bar seeks, the mute button silences the music stream, and at the
     * end of the video the next one of the folder plays.
     */
    @Test
    fun playerControlsAndNextVideo() {
        val first = put("Movies/a_first.mp4", 6000)
        val second = put("Movies/b_second.mp4", 5000)
        for (f in listOf(first, second)) ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(f)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        val main = startMain()
        val page = openCategory(main) { it.llVideo }
        val rows = FileCategoryActivity.getBinding(page).recyclerView
        await { rows.findViewHolderForAdapterPosition(0) as? FileMediaHolder }.binding.firstView.performClick()
        val player = Robolectric.buildActivity(BrowseVideoActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val exo = await { player.videoPlayViewHolder.playHelper.player?.takeIf { it.isPlaying } }
        assertEquals(first.path, player.videoPath)
        val controls = player.playerBinding.playerView
        controls.findViewById<View>(R.id.exo_play_pause).performClick()
        assertFalse("paused", exo.isPlaying)
        controls.findViewById<View>(R.id.exo_play_pause).performClick()
        assertTrue("playing again", exo.isPlaying)
        controls.findViewById<DefaultTimeBar>(R.id.exo_progress).scrubTo(30_000)
        assertTrue("seeks", exo.currentPosition in 30_000..31_000)
        val audio = player.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        player.playerBinding.ivMute.performClick()
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        controls.findViewById<DefaultTimeBar>(R.id.exo_progress).scrubTo(59_500)
        await { (player.videoPath == second.path).takeIf { it } }
        assertEquals(second.name, player.playerBinding.tvTitle.text.toString())
    }

    /**
     * A picture opened from the downloads list opens the photo viewer on it, with the
     * pictures of its folder (other files left out); a swipe moves to the next one, whose menu
     * shares it, and deletes it once confirmed, which leaves the first picture shown.
     */
    @Test
    fun photoViewerSwipesSharesAndDeletes() {
        val dog = downloaded("dog.jpg", 4000)
        val cat = downloaded("cat.jpg", 3000)
        File(cat.parentFile, "a-notes.txt").writeText("not a picture")
        val list = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        settle()
        textView(list.window.decorView, "cat.jpg").let { var v: View = it; while (v.parent !is RecyclerView) v = v.parent as View; v }.performClick()
        val viewer = Robolectric.buildActivity(BrowsePhotoActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        settle()
        assertEquals(2, viewer.adapter.itemCount)
        assertEquals("opens on the tapped picture", 0, viewer.binding!!.viewPager.currentItem)
        viewer.binding!!.viewPager.currentItem = 1
        settle()
        assertEquals(dog.path, viewer.data.path)

        pickFromMenu(viewer, viewer.getString(R.string.share))
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("dog.jpg"))

        pickFromMenu(viewer, viewer.getString(2131821661))
        viewer.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView?.findViewById<View>(R.id.btn_confirm) }.first().performClick()
        settle()
        assertFalse("the picture is deleted", dog.exists())
        assertEquals(1, viewer.adapter.itemCount)
        assertEquals(cat.path, viewer.data.path)
    }

    /** A finished download record of a file of [size] bytes in the app's download folder. */
    private fun downloaded(name: String, size: Int): File {
        val file = File(app.download3.DownloadHelper.downloadDir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { (it % 5).toByte() }) }
        val record = DownloadFile().apply {
            url = "https://example.org/pictures/$name"; fileName = name; filePath = file.absolutePath
            fileType = "jpg"; downloadSize = size.toLong(); contentLength = size.toLong(); progress = 100; state = 4
            createTime = System.currentTimeMillis()
        }
        Thread.sleep(5)
        java.util.concurrent.Executors.newSingleThreadExecutor().submit<Long> { com.x.secret.browser.db.BrowserDB.getInstance().downloadDao().insert(record) }.get()
        return file
    }

    /** Opens the viewer's menu (title bar) and taps the entry [text]. */
    private fun pickFromMenu(viewer: BrowsePhotoActivity, text: String) {
        viewer.binding!!.ivMore.performClick()
        settle()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        textView(menu, text).let { var v: View = it; while (v.parent !is RecyclerView) v = v.parent as View; v }.performClick()
        settle()
    }

    private fun textView(root: View, text: String): View =
        all(root).first { it is TextView && it.text.toString() == text }

    /** Opens the Files tab and the category page of the tile [tile] picks. */
    private fun openCategory(main: MainActivity, tile: (app.ui.binding.StorageHeaderBinding) -> View): FileCategoryActivity {
        openFilesTab(main)
        val list = main.findViewById<RecyclerView>(R.id.rv_files)
        tile(await { list.findViewHolderForAdapterPosition(0) as? CleanCardViewHolder }.binding).performClick()
        settle()
        val page = Robolectric.buildActivity(FileCategoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        return page
    }

    /** A file of [size] bytes at [path] on the external volume. */
    private fun put(path: String, size: Int) = File(Environment.getExternalStorageDirectory(), path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size) { (it % 7).toByte() })
    }

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return main
    }

    /** The bottom bar's Downloads button shows the Files tab. */
    private fun openFilesTab(main: MainActivity) {
        main.binding!!.bottomBar.llDownload.performClick()
        settle()
    }

    /** Settles until [value] gives non-null (about 20 s at most). */
    private fun <T : Any> await(value: () -> T?): T {
        repeat(100) {
            value()?.let { return it }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        return value() ?: throw AssertionError("not reached in time")
    }

    /** The device's media index (MediaStore), listing the files on the external volume. */
    class DeviceMediaStore : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): android.database.Cursor {
            val columns = projection ?: arrayOf("_id", "_data", "_size", "format", "date_modified", "date_added")
            val cursor = android.database.MatrixCursor(columns)
            Environment.getExternalStorageDirectory().walkTopDown().filter { it.isFile }.forEachIndexed { i, f ->
                cursor.addRow(columns.map { c ->
                    when (c) {
                        "_id" -> i + 1L; "_data" -> f.absolutePath; "_size" -> f.length(); "format" -> 0
                        "date_modified", "date_added" -> f.lastModified() / 1000; "_display_name" -> f.name
                        else -> null
                    }
                }.toTypedArray())
            }
            return cursor
        }
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
