/*
 * Builds and runs the browser's overflow menu as a dialog fragment. createBinding inflates the
 * menu layout and collects its required child views into a BrowserMenuBinding, and throws with the
 * name of the first view it cannot find. initViews then reads the current tab's URL,
 * NavigationManager's URL lookup, a stored download flag and TabManager's secret-mode flag to set
 * the icons, and gives each tappable view a MenuClickListener. The two public fields are written
 * from outside and read back through currentTab and onDismiss. The dialog dismisses itself
 * whenever it stops, so it does not stay open after the fragment is stopped.
 */
package app.browser.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import app.background.TabManager
import androidx.viewbinding.ViewBinding
import app.bridge.ViewExtensions
import app.core.AppUiUtilsKt
import app.core.KeyValueStore
import app.core.NavigationManager
import app.core4.BookmarkBean
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.download.ViewFinder
import app.ui.binding.BrowserMenuBinding

import com.x.secret.browser.R
import com.x.secret.browser.ui.widget.VectorImageView

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

/**
 * The four overrides below are BaseDialogFragment hooks. initViews reads binding with !!, so it
 * depends on createBinding having produced the binding before it runs.
 */
@StabilityInferred(parameters = 0)
class BrowserMenuDialog : BaseDialogFragment<BrowserMenuBinding, ViewModel>() {
    /**
     * Backing field for currentTab. It is public and null by default, and nothing in this class
     * assigns it, so currentTab stays null until a caller writes this field.
     */
    @JvmField
    var viewModelFactory: BookmarkBean? = null

    /**
     * Backing field for onDismiss. It is null by default and only written from outside this class,
     * and onDismiss returns it as it is.
     */
    @JvmField
    var callback: Function0<Unit?>? = null

    /** The current page's bookmark (null when the page is not bookmarked), as the menu actions read it. */
    val currentTab: BookmarkBean?
        get() = viewModelFactory

    /** Runs when the menu closes without an action of its own. */
    val onDismiss: Function0<Unit?>?
        get() = callback

    /**
     * Gets the ViewModelHolder scoped to this fragment, so later calls for the same fragment
     * return the same instance, including across configuration changes.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(ViewModelHolder::class.java,)
    }

    /**
     * Before each lookup, id is set to the id being searched for. When any lookup returns null,
     * the nested checks fall through to the throw with id still naming the view that was missing.
     */
    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): BrowserMenuBinding {
        // Inflated with attachToRoot false, so the root is not added to viewGroup here. The root
        // must be a LinearLayoutCompat, or the cast in the return fails.
        val view = layoutInflater.inflate(2131558813, viewGroup, false)
        var id = 2131362733
        val flDownload = ViewFinder.findChildViewById(id, view) as FrameLayout?
        if (flDownload != null) {
            id = 2131362973
            val ivBookmark = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
            if (ivBookmark != null) {
                id = 2131363036
                val ivNotrace = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
                if (ivNotrace != null) {
                    id = 2131363037
                    val ivNotraceOn = ViewFinder.findChildViewById(id, view) as VectorImageView?
                    if (ivNotraceOn != null) {
                        id = 2131363595
                        val ivDownloadRedot = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
                        if (ivDownloadRedot != null) {
                            id = 2131363616
                            val rlCollect = ViewFinder.findChildViewById(id, view) as RelativeLayout?
                            if (rlCollect != null) {
                                id = 2131363629
                                val rlNotrace = ViewFinder.findChildViewById(id, view) as RelativeLayout?
                                if (rlNotrace != null) {
                                    id = 2131363870
                                    val tvBookmark = ViewFinder.findChildViewById(id, view) as TextView?
                                    if (tvBookmark != null) {
                                        id = 2131363886
                                        val tvOption = ViewFinder.findChildViewById(id, view) as TextView?
                                        if (tvOption != null) {
                                            id = 2131363908
                                            // This view and the one checked at 94 must exist for
                                            // the binding to be built, but neither is stored in
                                            // it.
                                            if (ViewFinder.findChildViewById(id, view) as TextView? != null) {
                                                id = 2131363916
                                                val tvExit = ViewFinder.findChildViewById(id, view) as TextView?
                                                if (tvExit != null) {
                                                    id = 2131363917
                                                    val tvFind = ViewFinder.findChildViewById(id, view) as TextView?
                                                    if (tvFind != null) {
                                                        id = 2131363979
                                                        if (ViewFinder.findChildViewById(id, view) as TextView? != null) {
                                                            id = 2131364012
                                                            val tvRefresh =
                                                                ViewFinder.findChildViewById(id, view) as TextView?
                                                            if (tvRefresh != null) {
                                                                id = 2131364028
                                                                val tvSetting =
                                                                    ViewFinder.findChildViewById(id, view) as TextView?
                                                                if (tvSetting != null) {
                                                                    // Reached only after all fifteen lookups have found
                                                                    // a view. The arguments are positional, so their
                                                                    // order must match BrowserMenuBinding's constructor.
                                                                    return BrowserMenuBinding(
                                                                        view as LinearLayoutCompat,
                                                                        flDownload,
                                                                        ivBookmark,
                                                                        ivNotrace,
                                                                        ivNotraceOn,
                                                                        ivDownloadRedot,
                                                                        rlCollect,
                                                                        rlNotrace,
                                                                        tvBookmark,
                                                                        tvOption,
                                                                        tvExit,
                                                                        tvFind,
                                                                        tvRefresh,
                                                                        tvSetting,
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/entry form, so the message names
        // the view that was not found instead of showing a bare number.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    id,
                ),
            ),
        )
    }

    /**
     * Nothing is loaded here; all setup happens in initViews.
     */
    override fun bindData() {}
    override fun initViews() {
        // The URL is held in a shared Ref so that the LoadUrlCoroutine launched below and the
        // checks after it work with the same holder.
        val url = Ref.ObjectRef<String>()

        val url2: String

        // Becomes the empty string when there is no web host, no web view or no URL. The check
        // below then treats the page as not bookmarked.
        url2 = TabManager.webHost?.webView?.getUrl() ?: ""
        url.element = url2

        // launch returns at once, so the bookmark, red-dot and secret-mode checks below run
        // without waiting for this coroutine.
        AppUiUtilsKt.scope.launch(block = LoadUrlCoroutine(this, url))

        // An empty URL skips the NavigationManager lookup. For example, "" gives
        // ic_bookmark_empty, and a URL that containsUrl reports as present gives ic_bookmark_full.
        if (url.element.length > 0) {
            if (NavigationManager.containsUrl(url.element)) {
                binding!!.ivBookmark.setImageResource(R.drawable.ic_bookmark_full)
            } else {
                binding!!.ivBookmark.setImageResource(R.drawable.ic_bookmark_empty)
            }
        } else {
            binding!!.ivBookmark.setImageResource(R.drawable.ic_bookmark_empty)
        }

        // The red dot shows only when KEY_DOWNLOAD_REDOT is stored as true. A missing key reads as
        // the default false, so the dot stays hidden.
        if (KeyValueStore.getBoolean("KEY_DOWNLOAD_REDOT", false,)) {
            binding!!.ivDownloadRedot.setVisibility(View.VISIBLE)
        } else {
            binding!!.ivDownloadRedot.setVisibility(View.GONE)
        }

        // In secret mode the on-icon shows and the plain icon is GONE, which frees its space.
        // Otherwise the on-icon is INVISIBLE, so it keeps its space while the plain icon shows.
        if (TabManager.secretMode) {
            binding!!.ivNotraceOn.setVisibility(View.VISIBLE)
            binding!!.ivNotrace.setVisibility(View.GONE)
        } else {
            binding!!.ivNotraceOn.setVisibility(View.INVISIBLE)
            binding!!.ivNotrace.setVisibility(View.VISIBLE)
        }

        // Each clickable view gets a MenuClickListener holding this dialog and its own number from
        // 0 to 7, in this order: bookmark, download, no-trace row, collect row, refresh, find,
        // exit, settings. tvOption gets no listener here.
        ViewExtensions.setClickListener(
            binding!!.tvBookmark,
            MenuClickListener(this, 0),
        )
        ViewExtensions.setClickListener(
            binding!!.flDownload,
            MenuClickListener(this, 1),
        )
        ViewExtensions.setClickListener(
            binding!!.rlNotrace,
            MenuClickListener(this, 2),
        )
        ViewExtensions.setClickListener(
            binding!!.rlCollect,
            MenuClickListener(this, 3),
        )
        ViewExtensions.setClickListener(
            binding!!.tvRefresh,
            MenuClickListener(this, 4),
        )
        ViewExtensions.setClickListener(
            binding!!.tvFind,
            MenuClickListener(this, 5),
        )
        ViewExtensions.setClickListener(
            binding!!.tvExit,
            MenuClickListener(this, 6),
        )
        ViewExtensions.setClickListener(
            binding!!.tvSetting,
            MenuClickListener(this, 7),
        )
    }

    /**
     * The dialog is dismissed whenever the fragment stops. The state-loss variant is used because
     * a plain dismiss after the state has been saved throws IllegalStateException.
     */
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }
}
