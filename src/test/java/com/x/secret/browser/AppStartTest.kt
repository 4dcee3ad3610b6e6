package com.x.secret.browser

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.x.secret.browser.app.BaseApplication
import org.junit.Assert.assertEquals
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
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app as Android does: the manifest's Application, then the launcher activity that the
 * PackageManager resolves for the package, then each activity the running screen starts, until the
 * main screen shows. Each screen's visible texts are printed and its picture is saved under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /** target/screens under the project folder (Maven runs the tests there). */
    private val screensDir: File by lazy { File("target", "screens").apply { mkdirs() } }

    @Test
    fun launcherReachesTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("the manifest's Application is running", app is BaseApplication)
        println("Application: ${app.javaClass.name}")

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("the manifest declares a MAIN/LAUNCHER activity", launch)
        var intent: Intent = launch!!
        var activity: Activity? = null
        for (step in 1..8) {
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val cls = try {
                Class.forName(name) as Class<out Activity>
            } catch (e: ClassNotFoundException) {
                throw AssertionError("screen $step, $name, is not in the build yet", e)
            }
            val controller = Robolectric.buildActivity(cls, intent).setup()
            activity = controller.get()
            if (activity.javaClass.name == "com.x.secret.browser.ui.home.MainActivity") settle()
            show(activity, step)
            if (activity.javaClass.name == "com.x.secret.browser.ui.home.MainActivity") break
            intent = nextStarted(controller) ?: break
        }
        assertEquals("com.x.secret.browser.ui.home.MainActivity", activity!!.javaClass.name)
    }

    /** Lets the screen run (animations, loads, timers) and acts as a first-run user would. */
    private fun nextStarted(controller: ActivityController<out Activity>): Intent? {
        val activity = controller.get()
        val shadow = shadowOf(activity)
        for (second in 1..30) {
            shadow.nextStartedActivity?.let { if (it.component != null) return it else allowAsked(controller) }
            agreeIfAsked(activity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return shadow.nextStartedActivity
    }

    /** Lets the main screen's loads (backend answers come on other threads) arrive before its picture. */
    private fun settle() {
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The system's permission prompt (the notification permission): the user allows it, and the screen resumes under it. */
    private fun allowAsked(controller: ActivityController<out Activity>) {
        val asked = shadowOf(controller.get()).lastRequestedPermission?.requestedPermissions ?: return
        println("  asked for ${asked.joinToString()}: allowed")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked)
        controller.pause().resume()
    }

    /** On the first-run agreement: tick the box and press the button. */
    private fun agreeIfAsked(activity: Activity) {
        val box = activity.findViewById<View>(R.id.cb_agree)
        val button = activity.findViewById<View>(R.id.btn_try)
        if (button != null && button.isShown) {
            (box as? CompoundButton)?.takeIf { !it.isChecked }?.isChecked = true
            button.performClick()
        }
    }

    private fun show(activity: Activity, step: Int) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        println("Screen $step: ${activity.javaClass.name}")
        texts.forEach { println("  | $it") }

        val w = 480
        val h = 800
        root.measure(
            View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY),
        )
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(screensDir, "%02d-%s.png".format(step, activity.javaClass.simpleName))
        FileOutputStream(out).use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        println("  picture: $out")
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
