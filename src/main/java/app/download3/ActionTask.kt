/*
 * Bundles many unrelated callbacks into one function object: each ActionTask holds up to three
 * untyped values and an int kind, and invoke() casts those values to the types that kind expects.
 * Kinds 0 to 5, 8 and 9 go through run() for side effects and yield Unit. Kind 12 and any kind not
 * listed in invoke() go through buildCertificates(). Kinds 6, 7, 10 and 11 compute and return a
 * value inline. Because the fields are Any?, a caller must pass values in the order and types its
 * kind casts them to, or the call fails with a ClassCastException.
 */
package app.download3

import app.ads2.AdManager
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import android.util.DisplayMetrics
import android.webkit.GeolocationPermissions
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.lifecycle.BaseActivity
import bookmark.BookmarkEntry
import app.bookmark.BookmarkViewModel
import bookmark.SaveBookmarksTask
import certs.ChainCleaner
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.Dispatchers
import descriptors.ClassDesc
import dialog.FileSavedDialog
import divbind.DivContext
import divcore.DivView
import divcustom.CustomViewAdapter
import divpath.DivPath
import divview.CustomDiv
import entity.TaskInfo
import expr.ValueKey
import expr.ValueResolver
import language.LanguageItem
import language.LanguageManager
import launcher.TaskInfoJob
import metadata.Components
import models.AdapterHolder
import net.HostAddress
import net.PinChecker
import net.SessionHandshake
import packages.PackageData
import parsing.ParseError
import parsing.ParseReason
import prompt.LanguagePage
import reflectimpl.ClassImpl
import reflectimpl.ReflectUtil
import reflectimpl.ReflectionError
import reflectimpl.TypeImpl
import reflecttypes.TypeModel
import serial.Loader
import serial.StreamLoader
import startup.InitJob
import state.DialogState
import tab.DownloadAdCallback
import tab.LocationPermissionCallback
import tab.RefreshPoolJob
import app.coroutines.CoroutineScopes
import app.core.KeyValueStore
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

// Runs the action selected by [kind] on the three captured values.
class ActionTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : () -> Any? {

    // The text argument comes last here and is stored as [first].
    constructor(second: Any?, third: Any?, first: String, kind: Int) : this(first as Any?, second, third, kind)

    /**
     * Performs the side-effect kinds and returns nothing; invoke() routes 0 to 5, 8 and 9 here,
     * and kind 9 falls to the final else branch.
     */
    fun run() {
        when (this.kind) {
            0 -> {
                // The file-saved dialog is shown only when dialogs are not suppressed, no overlay
                // or popup is up, and no file dialog is already marked as showing.
                if (!BaseActivity.dialogsSuppressed
                    && !(DialogState.overlayShowing || DialogState.popupShowing)
                    && !DialogState.fileDialogShowing
                ) {
                    val path = this.first as String
                    val name = this.second as String
                    val activity: FragmentActivity = this.third as BaseActivity<*, *>
                    // The flag is set before show(), so a second call arriving meanwhile is
                    // skipped by the check above.
                    DialogState.fileDialogShowing = true
                    try {
                        val fileDialog = FileSavedDialog()
                        fileDialog.path = path
                        fileDialog.name = name
                        fileDialog.show(activity.supportFragmentManager)
                    } catch (e: Throwable) {
                        // If creating or showing the dialog throws, the flag is cleared so a later
                        // call can show it again; the error itself is swallowed.
                        DialogState.fileDialogShowing = false
                    }
                }
            }
            1 -> {
                val bookmarkFragment = this.first as BookmarkFragment
                // The second value is the new list shown by the adapter, while the third is the
                // list of entries whose bookmarks are saved.
                bookmarkFragment.listAdapter().submitList(this.second as List<*>?)
                val viewModel = bookmarkFragment.viewModel() as BookmarkViewModel
                val bookmarks = (this.third as List<BookmarkEntry>).map { it.bookmark }
                // Saving runs in CoroutineScopes.scope rather than in the fragment's lifecycle
                // scope.
                CoroutineScopes.scope.launch(block = SaveBookmarksTask(viewModel, bookmarks, null) as suspend CoroutineScope.() -> Unit)
                // When the adapter reports no items, whether null or empty, editing mode is turned
                // off and the empty view is refreshed.
                val items = bookmarkFragment.listAdapter().items as Collection<*>?
                if (items == null || items.isEmpty()) {
                    bookmarkFragment.setEditing(false)
                    bookmarkFragment.updateEmptyView()
                }
            }
            2 -> {
                // The job is bound to the activity's lifecycle scope, and the third value is the
                // callback handed to TaskInfoJob.
                val scope: LifecycleCoroutineScope = (this.first as FragmentActivity).lifecycleScope
                scope.launch(
                    block = TaskInfoJob(this.second as TaskInfo, this.third as () -> Unit, null) as suspend CoroutineScope.() -> Unit)
            }
            3 -> {
                val meTabFragment = this.first as MeTabFragment
                val page = this.second as LanguagePage
                val item = this.third as LanguageItem
                // Any language dialog the fragment holds is dismissed before the new language is
                // applied.
                meTabFragment.languageDialog?.dismiss()
                val context: Context? = page.activity
                // Resources are updated only while the page has an activity; the flags and pool
                // refresh below run either way.
                if (context != null) {
                    LanguageManager.select(item.code)
                    // Apply the selected language to the application resources.
                    val locale: Locale = LanguageManager.currentLocale()
                    val resources: Resources = context.applicationContext.resources
                    val displayMetrics: DisplayMetrics = resources.displayMetrics
                    val configuration: Configuration = resources.configuration
                    // Both the locale field and the LocaleList are set, and the list also becomes
                    // the process default, before updateConfiguration applies them.
                    configuration.locale = locale
                    val list = LocaleList(locale)
                    LocaleList.setDefault(list)
                    configuration.setLocales(list)
                    resources.updateConfiguration(configuration, displayMetrics)
                }
                // Category and folder names are marked for update and the last pool fetch time is
                // dropped, then the pool is refreshed on the IO dispatcher.
                KeyValueStore.put(true, "UPDATE_CATEGORY")
                KeyValueStore.put(true, "UPDATE_FOLDER_NAME")
                KeyValueStore.remove("LAST_GET_POOL_TIME")
                page.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = RefreshPoolJob(page, null) as suspend CoroutineScope.() -> Unit)
            }
            4 -> {
                // Fine and coarse location are requested through XXPermissions; the callback
                // receives the geolocation callback from third and the string from first.
                XXPermissions.with((this.second as WebViewTabFragment).activity)
                    .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .request(LocationPermissionCallback(0, this.third as GeolocationPermissions.Callback, this.first as String))
            }
            5 -> {
                val ref = this.second as Ref.ObjectRef<*>
                // The activity is read from the ref when this runs, and nothing happens if it is
                // finishing or destroyed.
                if (!(ref.element as FragmentActivity).isFinishing && !(ref.element as FragmentActivity).isDestroyed) {
                    val host = ref.element as Activity
                    val url = this.first as String
                    val fragment = this.third as WebViewTabFragment
                    val shown = AdManager.showInterstitial(
                        host, "Ad_Download_Insert", false, false,
                        DownloadAdCallback(fragment, url), false, 44
                    )
                    // When no interstitial is shown, the fragment stops waiting and downloads the
                    // url at once; otherwise the download is left to DownloadAdCallback, which
                    // holds the same fragment and url.
                    if (!shown) {
                        fragment.waitingForAd = false
                        fragment.downloadUrl(url)
                    }
                }
            }
            8 -> {
                val collectors = (this.first as DivContext).errorCollectors
                val divView = this.second as DivView
                // The error collector is looked up by the view's data tag and data, and created if
                // needed, then a missing-id error carrying the DivPath text is logged.
                val collector = collectors.getOrCreate(divView.dataTag, divView.divData)
                val path = (this.third as DivPath).toString()
                collector.logError(
                    ParseError(
                        ParseReason.MISSING_VALUE, "Value for key 'id' at path '$path' is missing",
                        null, null, null, 28
                    )
                )
            }
            else -> {
                (this.first as Function1<Any?, Any?>).invoke(
                    (this.second as ValueResolver).resolve(this.third as ValueKey)
                )
            }
        }
    }

    /**
     * For kind 12, first is a host string, second a PinChecker and third a certificate list; for
     * other kinds, first is a PinChecker, second a SessionHandshake and third a HostAddress.
     */
    fun buildCertificates(): List<*> {
        return when (this.kind) {
            12 -> {
                val cleaner: ChainCleaner? = (this.second as PinChecker).chainCleaner
                // A null cleaner leaves the input chain unchanged; either way each certificate is
                // cast to X509Certificate, so a non-X.509 entry throws.
                val cleaned = cleaner?.clean(this.third as List<Certificate>, this.first as String)
                val certList = (cleaned ?: this.third as List<Certificate>).map { it as X509Certificate }
                certList
            }
            else -> {
                val cleaner = (this.first as PinChecker).chainCleaner
                // Here the cleaner must be set or the !! throws a NullPointerException, and its
                // result is returned without casting.
                cleaner!!.clean(
                    (this.second as SessionHandshake).peerCertificates(),
                    (this.third as HostAddress).url.host
                )
            }
        }
    }

    /**
     * Returns Unit for the run()-based kinds and the computed value for all others.
     */
    override fun invoke(): Any? {
        return when (this.kind) {
            0, 1, 2, 3, 4, 5 -> {
                run()
                Unit
            }
            6 -> {
                val activity = this.second as InitActivity
                val scope: LifecycleCoroutineScope = activity.lifecycleScope
                val job = InitJob(activity, this.third as SharedPreferences, this.first as String, null)
                // Returns the Job launched in the activity's lifecycle scope, built by passing the
                // scope and InitJob to s_2.
                scope.launch(block = androidx.lifecycle.s_2(scope, job, null) as suspend CoroutineScope.() -> Unit)
            }
            // Returns the view that the holder's adapter creates for the custom div.
            7 -> {
                ((this.first as AdapterHolder).adapter as CustomViewAdapter)
                    .createView(this.second as CustomDiv, this.third as DivView)
            }
            8, 9 -> {
                run()
                Unit
            }
            10 -> {
                // Resolves a supertype to the java.lang.reflect.Type that keeps its type
                // arguments, for example Bar<String> rather than the bare Bar class.
                val supertypeJava = (this.first as TypeModel).typeConstructor().descriptor()
                if (supertypeJava !is ClassDesc) {
                    throw ReflectionError("Supertype not a class: ${supertypeJava ?: "null"}")
                }

                val jClass = ReflectUtil.toJavaClass(supertypeJava)
                    ?: throw ReflectionError("Unsupported superclass of ${this.second as TypeImpl}: $supertypeJava")

                val classImpl = this.third as ClassImpl
                // A direct superclass match returns genericSuperclass; otherwise the class is
                // looked up among the directly implemented interfaces, and genericInterfaces at
                // the same index is returned, since both arrays list interfaces in declaration
                // order. For class Foo : Bar<String>(), Baz<Int>, Bar gives Bar<String>, and Baz,
                // at index 0, gives Baz<Int>.
                val superClass: Type = if (classImpl.jClass.superclass == jClass) {
                    classImpl.jClass.genericSuperclass
                } else {
                    val idx = classImpl.jClass.interfaces.indexOf(jClass)
                    // A class that is neither the direct superclass nor a directly implemented
                    // interface is not found, and raises ReflectionError.
                    if (idx < 0) throw ReflectionError(
                        "No superclass of ${this.second as TypeImpl} in Java reflection for " +
                            supertypeJava
                    )
                    classImpl.jClass.genericInterfaces[idx]
                }
                superClass
            }
            11 -> {
                val loader = this.first as Loader
                val stream = this.second as ByteArrayInputStream
                // The registry comes from the package data's components, and the loader must be a
                // StreamLoader for the cast to succeed.
                val registry = ((this.third as PackageData).context.components as Components).registry
                (loader as StreamLoader).load(stream, registry)
            }
            // Kind 12 and every kind not listed above end in buildCertificates(), which tells them
            // apart by kind.
            12 -> buildCertificates()
            else -> buildCertificates()
        }
    }
}
