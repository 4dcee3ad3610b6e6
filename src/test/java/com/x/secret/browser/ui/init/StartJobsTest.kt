/*
 * Drives the entry points that Android or an SDK calls outside the launcher (a widget click, a
 * system sync, start-up scheduling, broadcasts, Firebase callbacks, a foreground service's
 * notification, two debug screens) and checks what each leaves behind. Each test triggers its
 * entry the way the framework would, then polls with runUntil, which alternates real sleeps with
 * advancing the main looper so that both background threads and posted main-thread work finish.
 * Screen hand-offs are followed with followToMain until MainActivity runs. Results are read from
 * the backend rule's server, from KeyValueStore, and from active notifications through posted and
 * text.
 */
package com.x.secret.browser.ui.init

import android.Manifest
import android.accounts.Account
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.WorkManager
import app.api.LoginResult
import app.bookmark.BookmarkType
import app.core4.BookmarkBean
import app.core.AuthSyncManager
import app.core.KeyValueStore
import app.push2.Constants
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.account.SyncAdapterService
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.provider.BigWidgetProvider
import com.x.secret.browser.push.PushTestActivity
import com.x.secret.browser.push.service.ForegroundService
import com.x.secret.browser.receiver.FirebaseCMService
import com.x.secret.browser.ui.about.TestActivity
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.weather.WeatherActivity
import notifications.NotificationIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The parts Android (or an SDK) starts besides the launcher, built as Android builds them:
 * the widget, the schedulers, the receivers, the push services and the notifications they post, and
 * the debug screens.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /**
     * A getter rather than a stored value, so each call returns the application Robolectric built
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    /** What the backend stand-in was sent. */
    private val server: BackendServer
        get() = backend.server!!

    /**
     * Runs before every test, so each one starts with the notification permission already held.
     */
    @Before
    fun allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** The placed widget's button opens the app through the launcher, on to the cleaner when a clean is due. */
    @Test
    fun widgetButtonOpensTheCleaner() {
        // Marks the agreement as accepted, so the launcher path does not stop at the first-run
        // agreement.
        KeyValueStore.putValue(true, "IS_AGREE")
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(BigWidgetProvider::class.java, R.layout.f_bigwidget)
        var button: View? = null
        // Waits until the widget's views exist and the button carries a click handler, because
        // performClick on a view without one starts nothing.
        assertTrue("the widget gets its views", runUntil(10) {
            button = widgets.getViewFor(id)?.findViewById(R.id.btn_download)
            button?.hasOnClickListeners() == true
        })
        button!!.performClick()

        // The widget's click starts its activity from the application context, so the started
        // intent is recorded on the application's shadow, not on an activity's.
        val main = followToMain(shadowOf(app).nextStartedActivity)
        assertEquals(Constants.FROM_WIDGET, main.intent.getIntExtra("INTENT_FROM", 0))
        assertEquals(2, main.intent.getIntExtra("INTENT_MODE", 0))
        var next: Intent? = null
        assertTrue("the cleaner opens", runUntil(10) { next = shadowOf(main).nextStartedActivity; next != null })
        // Only the package segment ".garbage." of the started class is checked, not one exact
        // class.
        assertTrue(next!!.component!!.className, next!!.component!!.className.contains(".garbage."))
    }

    /** A sync the system runs through the account's sync adapter uploads the signed-in user's bookmarks. */
    @Test
    fun systemSyncUploadsTheBookmarks() {
        KeyValueStore.putValue(true, "IS_AGREE")
        followToMain(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The start-up login runs in the background; until it stores its result, the token is
        // empty.
        assertTrue("the start-up login is stored", runUntil(20) { AuthSyncManager.getAuthToken().isNotEmpty() })
        // first throws NoSuchElementException if no server account holds the stored token.
        val account = server.accounts().first { it.token == AuthSyncManager.getAuthToken() }
        // The user has signed in (with Google): the backend and the stored login name that sign-in type.
        account.loginType = 1
        // The stored login is read back as an object, changed and written again under the same
        // key, so later reads of "AUTH_RES" see the new sign-in type.
        val login = KeyValueStore.getObject(LoginResult::class.java, "AUTH_RES")!!
        login.userDetail!!.loginType = 1
        KeyValueStore.putValue(login, "AUTH_RES")
        val bookmark = BookmarkBean(AuthSyncManager.getUserId(), BookmarkType.URL, "Example", "https://example.org/", updateTime = -1L)
        // join holds the test until the insert has finished, so the bookmark is in the database
        // before the sync begins.
        Thread { BrowserDB.getInstance().bookmarkDao().insertAll(listOf(bookmark)) }.apply { start(); join() }

        // Binding with the sync adapter action returns the adapter's binder, the same one the
        // system would receive.
        val binder = Robolectric.buildService(SyncAdapterService::class.java).create().get()
            .onBind(Intent("android.content.SyncAdapter"))
        // Both callbacks are left empty: the test judges the sync by what reaches the server, not
        // by the reported SyncResult.
        val system = object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) {}
        }
        // asInterface on a binder from this process returns the local stub, so startSync calls
        // straight into the adapter.
        ISyncAdapter.Stub.asInterface(binder)
            .startSync(system, "com.x.secret.browser.account.provider", Account("user", app.packageName), Bundle())
        assertTrue("the bookmark reaches the account", runUntil(20) { account.bookmarks.containsKey(bookmark.uuid) })
    }

    /** The start-up schedules the periodic job and check, and starts the keep-alive service. */
    @Test
    fun startupSchedulesTheBackgroundWork() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // Nothing is launched in this test, so the job, the work and the service checked here come
        // from creating the application alone.
        assertTrue("the periodic job is scheduled", runUntil(10) { scheduler.getPendingJob(24533) != null })
        assertTrue(scheduler.getPendingJob(24533)!!.isPeriodic)
        // get() blocks until WorkManager answers; exactly one entry is expected under the unique
        // name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("NotifyCheckWorker").get().size)
        // nextStartedService returns and removes the oldest recorded service start, so this
        // expects ForegroundService to be the first service started.
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundService::class.java.name, started?.component?.className)
    }

    /** Leaving for the home screen refreshes the resident notification. */
    @Test
    fun homeKeyRefreshesTheResidentNotification() {
        // The system sends this broadcast with reason "homekey" when the user presses Home.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        assertTrue("the resident notification is posted", runUntil(5) { posted(NotificationIds.FOREGROUND_ID) != null })
    }

    /** An app installed (as the system broadcasts it) brings the install push naming it. */
    @Test
    fun installedAppBringsItsPush() {
        KeyValueStore.putValue(true, "DPLK")
        val pkg = PackageInfo().apply {
            packageName = "com.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; nonLocalizedLabel = "Notes" }
        }
        // The package manager must know the package, so that its label "Notes" can be looked up
        // when the broadcast arrives.
        shadowOf(app.packageManager).installPackage(pkg)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")))

        assertTrue("the install push shows", runUntil(10) { posted(Constants.NOTIFY_ID_LINK) != null })
        // The notification text is expected to be install_title formatted with the app's label.
        assertEquals(app.getString(R.string.install_title, "Notes"), text(posted(Constants.NOTIFY_ID_LINK)!!))
    }

    /** A new push token from Firebase reaches the signed-in account on the backend. */
    @Test
    fun newPushTokenIsUploaded() {
        KeyValueStore.putValue(true, "IS_AGREE")
        followToMain(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue("the start-up login is stored", runUntil(20) { AuthSyncManager.getAuthToken().isNotEmpty() })
        val account = server.accounts().first { it.token == AuthSyncManager.getAuthToken() }

        // The service is created and onNewToken is called directly, as Firebase would call it on a
        // token refresh.
        Robolectric.buildService(FirebaseCMService::class.java).create().get().onNewToken("token-renewed-42")
        assertTrue("the account holds the new token", runUntil(20) { account.fcmToken == "token-renewed-42" })
    }

    /** A server push of the memory kind is shown as the memory notification, with its percentage. */
    @Test
    fun memoryPushIsShown() {
        // The message carries only a "type" data entry, holding the RAM constant as a string.
        val message = RemoteMessage(android.os.Bundle().apply { putString("type", Constants.RAM.toString()) })
        Robolectric.buildService(FirebaseCMService::class.java).create().get().onMessageReceived(message)

        assertTrue("the memory push shows", runUntil(10) { posted(Constants.ID_RAM) != null })
        val shown = text(posted(Constants.ID_RAM)!!)
        // The percent sign may come before or after the digits, so both "Memory usage is 63%. Free
        // up memory now" and "Memory usage is %63. Free up memory now" match.
        assertTrue(shown, Regex("Memory usage is %?\\d+%?\\. Free up memory now").matches(shown))
    }

    /** The resident notification's weather action opens the weather screen through the launcher. */
    @Test
    fun residentNotificationOpensWeather() {
        KeyValueStore.putValue(true, "IS_AGREE")
        // startCommand(0, 1) passes flags 0 and start id 1; the notification is then read from
        // what the service handed to startForeground.
        val service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull("the service shows its notification", notification)
        // Applying the RemoteViews inflates real views under a throwaway parent, so the row's
        // pending-intent click becomes a click listener that performClick can fire.
        val views = notification!!.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.option2), views.findViewById<TextView>(R.id.tv4).text.toString())
        views.findViewById<View>(R.id.rl4).performClick()

        val main = followToMain(shadowOf(app).nextStartedActivity)
        assertEquals(7, main.intent.getIntExtra("INTENT_MODE", 0))
        var next: Intent? = null
        assertTrue("the weather screen opens", runUntil(10) { next = shadowOf(main).nextStartedActivity; next != null })
        assertEquals(WeatherActivity::class.java.name, next!!.component?.className)
    }

    /** The push test screen names its rows and sends the push asked for; the switches screen flips its flags. */
    @Test
    fun debugScreensWork() {
        val pushTest = Robolectric.buildActivity(PushTestActivity::class.java).setup().get()
        // The row is found under the id R.id.id_0x7f0a0881 as it stands; its label is what
        // identifies it as the memory push row.
        val ram = pushTest.findViewById<TextView>(R.id.id_0x7f0a0881)!!
        assertEquals("Memory (RAM) push", ram.text.toString())
        ram.performClick()
        assertTrue("the memory push shows", runUntil(10) { posted(Constants.ID_RAM) != null })

        val switches = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val justOpen = switches.findViewById<Button>(R.id.btn_just_open)!!
        assertEquals("just open:false", justOpen.text.toString())
        justOpen.performClick()
        assertTrue(KeyValueStore.getBoolean("TEST_JUST_OPEN", false))
        assertEquals("just open:true", justOpen.text.toString())
    }

    /**
     * Returns null when no active notification has this id; if several share it under different
     * tags, the first one listed wins.
     */
    private fun posted(id: Int): Notification? = notifications.activeNotifications.firstOrNull { it.id == id }?.notification

    /**
     * A missing EXTRA_TEXT becomes the string "null" here, not an exception, because toString is
     * called on a nullable value.
     */
    private fun text(notification: Notification): String = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * The intent must name its component: an implicit intent fails on !!, and setup drives the
     * activity through create, start and resume.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
            .setup().get()

    /** Starts [first], then each activity the running screen starts, until MainActivity runs. */
    private fun followToMain(first: Intent): Activity {
        var activity = start(first)
        // At most five starts follow the first one; for example, launcher to InitActivity to
        // MainActivity uses one.
        repeat(5) {
            if (activity is MainActivity) return activity
            var next: Intent? = null
            // Each poll removes one recorded start, so starts without a component are dropped
            // while waiting and only a start with an explicit class is followed.
            runUntil(30) { next = shadowOf(activity).nextStartedActivity; next?.component != null }
            assertNotNull("${activity.javaClass.simpleName} starts the next screen", next)
            activity = start(next!!)
        }
        // The fifth started activity is never tested inside the loop, so it is checked here.
        assertTrue("MainActivity is reached, not ${activity.javaClass.name}", activity is MainActivity)
        return activity
    }

    /** Lets the main looper and the background work (real time) run until [done], for at most [seconds]. */
    private fun runUntil(seconds: Int, done: () -> Boolean): Boolean {
        // Each round sleeps 100 ms of real time, so background threads can run, and advances the
        // paused main looper by 100 ms; runUntil(10) therefore runs 100 rounds, about 10 s of
        // each.
        repeat(seconds * 10) {
            if (done()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // One last check after the final round, so work that finished during the last idle still
        // counts.
        return done()
    }
}
