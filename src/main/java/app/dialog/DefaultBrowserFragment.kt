/*
 * Shows a prompt asking the user to make this app the default browser, and sends them to the
 * system role request or to the default apps settings. bindData records whether the app already
 * holds that position, using intent resolution below API 29 and RoleManager from API 29 on.
 * requestDefaultBrowser reads that flag to pick which screen to open, and it sets
 * awaitingSettingsReturn before launching. When the fragment next resumes with that flag set, it
 * clears the flag, reports an analytics event if the app is now the default, and dismisses itself,
 * so the prompt closes after returning from the opened screen.
 */
package app.dialog

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsReporter
import app.bridge.ViewExtensions
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.DefaultBrowserBinding
import androidx.lifecycle.ViewModelProvider

@StabilityInferred(parameters = 0)
class DefaultBrowserFragment :
    BaseDialogFragment<DefaultBrowserBinding, ViewModelHolder>() {

    /**
     * Stays false until bindData runs; requestDefaultBrowser uses it to choose between opening the
     * settings list and requesting the role.
     */
    private var isDefaultBrowser: Boolean = false
    /**
     * Set just before an outside screen is launched, so onResume can tell a return from that
     * screen apart from any other resume and close the dialog only in that case.
     */
    private var awaitingSettingsReturn: Boolean = false

    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): DefaultBrowserBinding {
        val view = layoutInflater.inflate(2131558811, null, false)
        // missingId always holds the ID currently being looked up, so the thrown message names the
        // first view the layout lacks.
        var missingId = 2131362366
        val btnSubmit = ViewFinder.findView(2131362366, view) as AppCompatTextView?
        if (btnSubmit != null) {
            missingId = 2131362416
            if ((ViewFinder.findView(2131362416, view) as ConstraintLayout?) != null) {
                missingId = 2131362417
                if ((ViewFinder.findView(2131362417, view) as ConstraintLayout?) != null) {
                    missingId = 2131362418
                    if ((ViewFinder.findView(2131362418, view) as ConstraintLayout?) != null) {
                        missingId = 2131362945
                        if ((ViewFinder.findView(2131362945, view) as AppCompatImageView?) != null) {
                            missingId = 2131362946
                            if ((ViewFinder.findView(2131362946, view) as AppCompatImageView?) != null) {
                                missingId = 2131362947
                                if ((ViewFinder.findView(2131362947, view) as AppCompatImageView?) != null) {
                                    missingId = 2131363079
                                    if ((ViewFinder.findView(2131363079, view) as AppCompatImageView?) != null) {
                                        val root = view as ConstraintLayout
                                        missingId = 2131363902
                                        if ((ViewFinder.findView(2131363902, view) as TextView?) != null) {
                                            missingId = 2131363903
                                            if ((ViewFinder.findView(2131363903, view) as TextView?) != null) {
                                                missingId = 2131363904
                                                if ((ViewFinder.findView(2131363904, view) as TextView?) != null) {
                                                    missingId = 2131363946
                                                    val tvLater = ViewFinder.findView(2131363946, view) as AppCompatTextView?
                                                    if (tvLater != null) {
                                                        missingId = 2131364066
                                                        if ((ViewFinder.findView(2131364066, view) as TextView?) != null) {
                                                            missingId = 2131364067
                                                            if ((ViewFinder.findView(2131364067, view) as TextView?) != null) {
                                                                missingId = 2131364068
                                                                if ((ViewFinder.findView(2131364068, view) as TextView?) != null) {
                                                                    missingId = 2131364069
                                                                    if ((ViewFinder.findView(2131364069, view) as TextView?) != null) {
                                                                        missingId = 2131364138
                                                                        val extraView: View? = ViewFinder.findView(2131364138, view)
                                                                        if (extraView != null) {
                                                                            // Only btnSubmit, root (passed twice), tvLater and
                                                                            // the last view are kept; the other fourteen lookups
                                                                            // only confirm that the layout has those views.
                                                                            return DefaultBrowserBinding(root, btnSubmit, root, tvLater, extraView)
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
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
        val context: Context? = activity
        if (Build.VERSION.SDK_INT < 29) {
            // Resolving an http VIEW intent with MATCH_DEFAULT_ONLY returns the activity the
            // system would pick for web links, and the app counts as default only when that
            // activity's package equals its own.
            val checkIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("http://") }
            val resolveInfo = context?.packageManager?.resolveActivity(checkIntent, PackageManager.MATCH_DEFAULT_ONLY)
            // A null context, or no resolved activity, yields false.
            isDefaultBrowser = resolveInfo != null &&
                resolveInfo.activityInfo.packageName == context?.applicationContext?.packageName
        } else {
            val roleManager = context?.getSystemService(RoleManager::class.java)
            // From API 29 on, a missing RoleManager or a device where the browser role is
            // unavailable also counts as not default.
            isDefaultBrowser = if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER)) {
                roleManager.isRoleHeld(RoleManager.ROLE_BROWSER)
            } else false
        }
    }

    override fun initViews() {
        val binding = binding as DefaultBrowserBinding

        ViewExtensions.setOnClick(binding.llAll) { dismissAllowingStateLoss() }

        // Only btnSubmit leads to the system screens; llAll and tvLater just close the prompt.
        ViewExtensions.setOnClick(binding.btnSubmit) { requestDefaultBrowser(this) }

        ViewExtensions.setOnClick(binding.tvLater) { dismissAllowingStateLoss() }
    }

    override fun onResume() {
        super.onResume()
        // Resumes not caused by this fragment's own launch leave the dialog open.
        if (!awaitingSettingsReturn) return
        // The flag is cleared first, so a later resume neither dismisses again nor sends the event
        // a second time.
        awaitingSettingsReturn = false
        // The event is sent only when this check reports the app as default, but the dialog is
        // dismissed either way.
        if (app.util.BrowserHelpers.isDefaultBrowser()) {
            AnalyticsReporter.trackEvent("XB_Perm_default_enable")
        }
        dismissAllowingStateLoss()
    }

    companion object {
        /** The "set now" button: same as requestDefaultBrowser. */
        @JvmStatic
        fun onActionClicked(fragment: DefaultBrowserFragment) = requestDefaultBrowser(fragment)

        // Asks for the browser role where possible, otherwise opens the default apps settings.
        @JvmStatic
        fun requestDefaultBrowser(fragment: DefaultBrowserFragment) {
            // Without an activity the method does nothing and leaves awaitingSettingsReturn
            // unchanged.
            if (fragment.activity == null) return
            fragment.awaitingSettingsReturn = true
            // When the app already holds the position, the user is sent to the general default
            // apps list with request code 70 rather than asked again.
            if (fragment.isDefaultBrowser) {
                fragment.startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 70
                )
                return
            }
            val context: Context? = fragment.activity
            // Below API 29 there is no browser role to request, so the settings screen is opened
            // by its action string with request code 100.
            if (Build.VERSION.SDK_INT < 29) {
                fragment.startActivityForResult(
                    Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"), 100
                )
            } else {
                val roleManager = context?.getSystemService(RoleManager::class.java) as RoleManager
                // If the role is unavailable, the default apps list is opened with code 70, as in
                // the already-default case.
                if (!roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER)) {
                    fragment.startActivityForResult(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 70)
                    return
                }
                // The role is checked live here. If it is held, the settings list opens; otherwise
                // the system role request opens with code 100.
                if (roleManager.isRoleHeld(RoleManager.ROLE_BROWSER)) {
                    fragment.startActivityForResult(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 70)
                } else {
                    val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_BROWSER)
                    fragment.startActivityForResult(intent, 100)
                }
            }
        }
    }
}
