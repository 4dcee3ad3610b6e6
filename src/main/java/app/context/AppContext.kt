package app.context

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.widget.RemoteViews
import android.content.Intent
import android.content.res.Resources
import app.core.KeyValueStore
import com.x.secret.browser.app.BaseApplication
import app.common.FileIcons

/**
 * Process-wide holder of the Application and its Context. BaseApplication sets it first thing in
 * attachBaseContext; the current activity comes from the lifecycle tracker through BaseApplication.
 */
object AppContext {
    @Volatile
    private var app: Application? = null

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun get(): Application = app ?: BaseApplication.instance.also { app = it }

    @JvmStatic
    fun getApp(): Application = get()

    @JvmStatic
    fun application(): Application = get()

    @JvmStatic
    fun getApplication(): Application = get()

    @JvmStatic
    fun instance(): Application = get()

    @JvmStatic
    fun getInstance(): Application = get()

    @JvmStatic
    fun context(): Context = get()

    @JvmStatic
    fun getContext(): Context = get()

    @get:JvmName("contextValue")
    val context: Context
        get() = get()

    @JvmStatic
    fun appContext(): Context = get().applicationContext ?: get()

    @JvmStatic
    fun getAppContext(): Context = appContext()

    @JvmStatic
    fun applicationContext(): Context = appContext()

    @JvmStatic
    fun getApplicationContext(): Context = appContext()

    @JvmStatic
    fun getResources(): Resources = get().resources

    /** The resumed activity when there is one, else the application. */
    @JvmStatic
    fun currentContext(): Context = BaseApplication.currentActivity ?: get()

    @JvmStatic
    fun activeContext(): Context = currentContext()

    /** Strings in the user's current locale: the resumed activity's resources follow it. */
    @JvmStatic
    fun getLocalizedContext(): Context = currentContext()

    @JvmStatic
    fun ensureInitialized(): Application = get()

    @JvmStatic
    fun ensureContext(): Context = get()

    /** Makes sure the application is at hand before a screen is started from a link. */
    @JvmStatic
    fun prepare(): Application = get()

    /** No activity of the app is started. */
    @JvmStatic
    fun isInBackground(): Boolean = !BaseApplication.isInitialized

    /** A signed-in account has its login result stored under AUTH_RES. */
    @JvmStatic
    fun isLoggedIn(): Boolean = KeyValueStore.containsKey("AUTH_RES")

    /** Ads are shown to users without VIP level. */
    @JvmStatic
    fun isAdEnabled(): Boolean = BaseApplication.adsEnabled

    /** True while the system runs in night mode, so custom notification texts take RemoteThemer's colours. */
    @JvmStatic
    fun isThemeEnabled(): Boolean =
        (get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun shouldStyleText(): Boolean = isThemeEnabled()

    @JvmStatic
    fun configFor(context: Context): RemoteThemer = RemoteThemer()

    @JvmStatic
    fun getRemoteThemer(context: Context): RemoteThemer = configFor(context)

    @JvmStatic
    fun textStyler(context: Context): RemoteThemer = configFor(context)

    /** Starts an activity of the app from any context. */
    @JvmStatic
    fun start(cls: Class<out Activity>) {
        val current = BaseApplication.currentActivity
        val intent = Intent(current ?: get(), cls)
        if (current == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (current ?: get()).startActivity(intent)
    }

    @JvmStatic
    fun navigateTo(cls: Class<out Activity>) = start(cls)

    /** The list icon of a file (name, extension, MIME type or category); see FileIcons. */
    @JvmStatic
    fun iconFor(name: String?): Int = FileIcons.iconFor(name)

    @JvmStatic
    fun getFileIcon(name: String?): Int = iconFor(name)

    @JvmStatic
    fun iconForExtension(extension: String?): Int = iconFor(extension)

    @JvmStatic
    fun drawableId(name: String?): Int = iconFor(name)

    /** Brings an open activity of the given class to the front, finishing those above it. */
    @JvmStatic
    fun backToActivity(cls: Class<out Activity>) {
        val intent = Intent(get(), cls)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        get().startActivity(intent)
    }
}

/**
 * Text colours for the app's custom notification views while the system shade is dark: light
 * titles and a dimmer subtitle, so the placeholder dark texts stay readable.
 */
class RemoteThemer {
    val titleColor: Int = Color.WHITE
    val subtitleColor: Int = Color.parseColor("#B3FFFFFF")

    fun applyTheme(views: RemoteViews, viewId: Int) {
        views.setTextColor(viewId, titleColor)
    }

    fun style(views: RemoteViews, viewId: Int) = applyTheme(views, viewId)
}
