package com.x.secret.browser.ui

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.x.secret.browser.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Every layout the app inflates opens under the app's theme: each file of res/layout with its view
 * stubs, each binding class's inflate, each screen's createBinding (which casts every view it binds)
 * and each custom view that inflates its own layout.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    /** Views that need their XML attributes (a non-null AttributeSet), which only a layout gives them. */
    private val needAttributes = setOf("MoreEndTextView")

    @Test
    fun everyLayoutAndBindingOpens() {
        val app = RuntimeEnvironment.getApplication()
        val ctx = ContextThemeWrapper(app, R.style.AppTheme)
        val inflater = LayoutInflater.from(ctx)
        val failed = mutableListOf<String>()
        fun attempt(name: String, block: () -> Unit) {
            if (name.substringAfterLast('.') in needAttributes) return
            try { block() } catch (t: Throwable) {
                failed += "$name: " + ((t as? InvocationTargetException)?.targetException ?: t).let { it.cause ?: it }
            }
        }
        fun stubs(v: View): List<ViewStub> = when (v) {
            is ViewStub -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { stubs(v.getChildAt(it)) }
            else -> emptyList()
        }
        for (file in File("src/main/res/layout").list()!!.sorted()) attempt(file.removeSuffix(".xml")) {
            val view = inflater.inflate(app.resources.getIdentifier(file.removeSuffix(".xml"), "layout", app.packageName), FrameLayout(ctx), false)
            stubs(view).filter { it.layoutResource != 0 }.forEach { it.inflate() }
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragmentHost = FragmentManager::class.java.getDeclaredField("mHost").apply { isAccessible = true }.get(host.supportFragmentManager)
        val classes = File("target/classes").walk().filter { it.name.endsWith(".class") && '$' !in it.name }
            .map { it.relativeTo(File("target/classes")).path.removeSuffix(".class").replace('/', '.') }
            .filter { n -> listOf("app.", "com.x.", "databinding.", "binding.", "bindings.", "news.").any { n.startsWith(it) } }
        for (cls in classes.mapNotNull { runCatching { Class.forName(it) }.getOrNull() }) {
            if (ViewBinding::class.java.isAssignableFrom(cls)) cls.declaredMethods
                .filter { Modifier.isStatic(it.modifiers) && it.name == "inflate" && it.parameterCount in setOf(1, 3) }
                .forEach { m -> attempt(cls.name) { if (m.parameterCount == 1) m.invoke(null, inflater) else m.invoke(null, inflater, FrameLayout(ctx), false) } }
            if (Modifier.isAbstract(cls.modifiers)) continue
            if (View::class.java.isAssignableFrom(cls)) cls.constructors
                .firstOrNull { it.parameterTypes.contentEquals(arrayOf(android.content.Context::class.java, android.util.AttributeSet::class.java)) }
                ?.let { k -> attempt(cls.name) { k.newInstance(ctx, null) } }
            val create = cls.methods.firstOrNull { it.name == "createBinding" && !it.isBridge } ?: continue
            attempt(cls.name) {
                @Suppress("UNCHECKED_CAST")
                val screen: Any = if (Activity::class.java.isAssignableFrom(cls)) Robolectric.buildActivity(cls as Class<Activity>).get()
                    else cls.declaredConstructors.first { it.parameterCount == 0 || it.parameterTypes.contentEquals(arrayOf(android.content.Context::class.java)) }
                        .apply { isAccessible = true }.let { if (it.parameterCount == 0) it.newInstance() else it.newInstance(ctx) }
                if (screen is Fragment) Fragment::class.java.getDeclaredField("mHost").apply { isAccessible = true }.set(screen, fragmentHost)
                create.isAccessible = true
                create.invoke(screen, *create.parameterTypes.map { if (it == LayoutInflater::class.java) inflater else FrameLayout(ctx) }.toTypedArray())
            }
        }
        assertEquals("layouts that don't open", "", failed.joinToString("\n"))
    }
}
