/*
 * Builds the settings screen for the Me tab and reacts to its rows. createBinding inflates the
 * layout and looks up every required child by hand, failing fast on the first one that is missing.
 * initViews and onViewReady fill the language, search engine and account rows and attach click
 * handlers, which all funnel into handleClick, where each branch is chosen by the view id.
 * onPrepare runs on resume and whenever the fragment is unhidden; it refreshes the system bars,
 * the switch and the default-browser row. updateConsentEntry shows the privacy row and, once per
 * instance, starts watching the stored consent string; ConsentObserver stops that watch when the
 * fragment's lifecycle is destroyed.
 */
package com.x.secret.browser.ui.home.tabs

import app.analytics.AnalyticsReporter
import app.bridge.setClickHandler
import app.garbage.GarbageCleaner
import app.core.AuthSyncManager
import app.core.KeyValueStore
import app.core.SearchEngines
import app.content.MeTabViewModel
import app.tabs.CheckedChangeListener
import app.tabs.ConsentFormListener
import app.tabs.FragmentVisibilityCallback
import app.tabs.MeTabClickRef
import app.tabs.PreferenceReadCoroutine
import app.tabs.TcStringPrefsListener
import app.prefs.ConsentPrefsReader
import app.download.ViewFinder
import app.ui.binding.MeTabBinding
import app.dialog.DefaultBrowserFragment
import app.dialog.ListDialogFragment
import app.ui.callbacks.ViewCallbackLambda
import app.snapshot.DispatchLambda
import app.locale.LocaleHelper
import app.locale.ScoreItemRegistry
import app.ads2.ConsentHelper
import app.push2.PushNotifier2
import app.browser2.ItemPickerDialog
import app.util.CursorUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.bumptech.glide.Glide
import app.util.BrowserHelpers
import com.google.android.ump.UserMessagingPlatform
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.about.AboutActivity
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.feedback.FeedbackActivity
import com.x.secret.browser.ui.home.ClearBrowserDataActivity
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.login.LoginActivity
import com.x.secret.browser.ui.scan.ScanGuideActivity
import com.x.secret.browser.ui.vip.VipActivity
import com.x.secret.browser.ui.widget.SettingItemView

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The binding and view model types reach BaseFragment through the createBinding and
 * createViewModel overrides below.
 */
class MeTabFragment :  BaseFragment<MeTabBinding, MeTabViewModel>() {
    /**
     * Set by onPrepare after reporting the enter event and cleared by onPause, so the event fires
     * once per visible stretch. For example, onResume followed by onHiddenChanged(false) with no
     * pause in between reports one event, not two.
     */
    private var hasReportedEnter = false

    /**
     * Holds the most recent ItemPickerDialog built by the language row; each tap with an attached
     * activity replaces it.
     */
    private var consentDialog: ItemPickerDialog? = null

    /**
     * Renders the root view into a bitmap; any exception during capture yields null instead of
     * propagating.
     */
    override fun getSnapshot(): Bitmap? {
        return try {
            captureViewBitmap(binding.root)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Kotlin's lazy runs its initializer once and caches the result. If the first access happens
     * while activity is null, null is cached for the rest of this fragment's life and no
     * ConsentHelper is ever built.
     */
    private val consentForm: Lazy<ConsentHelper?> = lazy { activity?.let { ConsentHelper(it) } }

    /**
     * getAndSet(true) in updateConsentEntry flips this exactly once per fragment instance, so the
     * preference listener is registered at most one time no matter how often the entry is
     * refreshed.
     */
    private val consentMonitorStarted = AtomicBoolean(false)

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
     * returned across configuration changes.
     */
    override fun createViewModel(): MeTabViewModel {
        return ViewModelProvider(this).get(MeTabViewModel::class.java)
    }

    /**
     * The page name comes from a string resource, so it follows the current locale.
     */
    override fun getPageName(): String {
        return getString(R.string.me_tab_name)
    }

    /**
     * Each lookup first records its id in missingId, and the nested checks stop at the first null.
     * For example, if cl_pay is absent, missingId still holds R.id.cl_pay when control falls out
     * of the nesting, and that name goes into the exception. Inflating with a null parent means
     * the root gets no layout params from a container.
     */
    override fun createBinding(inflater: LayoutInflater): MeTabBinding {
        val view = inflater.inflate(R.layout.fragment_me_tab, null, false)
        var missingId = R.id.about_rl
        val aboutRl = ViewFinder.findChildViewById(R.id.about_rl, view) as SettingItemView?
        if (aboutRl != null) {
            missingId = R.id.cl_pay
            val clPay = ViewFinder.findChildViewById(R.id.cl_pay, view) as ConstraintLayout?
            if (clPay != null) {
                missingId = R.id.clean_history_rl
                val cleanHistoryRl = ViewFinder.findChildViewById(R.id.clean_history_rl, view) as SettingItemView?
                if (cleanHistoryRl != null) {
                    missingId = R.id.cmp_rl
                    val cmpRl = ViewFinder.findChildViewById(R.id.cmp_rl, view) as SettingItemView?
                    if (cmpRl != null) {
                        missingId = R.id.feedback_rl
                        val feedbackRl = ViewFinder.findChildViewById(R.id.feedback_rl, view) as SettingItemView?
                        if (feedbackRl != null) {
                            missingId = R.id.avatar
                            val avatar = ViewFinder.findChildViewById(R.id.avatar, view) as ShapeableImageView?
                            if (avatar != null) {
                                missingId = R.id.language_rl
                                val languageRl = ViewFinder.findChildViewById(R.id.language_rl, view) as SettingItemView?
                                if (languageRl != null) {
                                    missingId = R.id.ll_account
                                    val llAccount = ViewFinder.findChildViewById(R.id.ll_account, view) as LinearLayoutCompat?
                                    if (llAccount != null) {
                                        // The root must be a NestedScrollView; any other root type
                                        // makes this cast throw ClassCastException before the
                                        // remaining lookups run.
                                        val scrollView = view as NestedScrollView
                                        missingId = R.id.provider_rl
                                        val providerRl = ViewFinder.findChildViewById(R.id.provider_rl, view) as SettingItemView?
                                        if (providerRl != null) {
                                            missingId = R.id.scan_guide_rl
                                            val scanGuideRl = ViewFinder.findChildViewById(R.id.scan_guide_rl, view) as SettingItemView?
                                            if (scanGuideRl != null) {
                                                missingId = R.id.search_engine_rl
                                                val searchEngineRl = ViewFinder.findChildViewById(R.id.search_engine_rl, view) as SettingItemView?
                                                if (searchEngineRl != null) {
                                                    missingId = R.id.set_default_browser_rl
                                                    val setDefaultBrowserRl = ViewFinder.findChildViewById(R.id.set_default_browser_rl, view) as SettingItemView?
                                                    if (setDefaultBrowserRl != null) {
                                                        missingId = R.id.toggle
                                                        val toggle = ViewFinder.findChildViewById(R.id.toggle, view) as SwitchCompat?
                                                        if (toggle != null) {
                                                            missingId = R.id.id_text
                                                            val idText = ViewFinder.findChildViewById(R.id.id_text, view) as TextView?
                                                            if (idText != null) {
                                                                missingId = R.id.name_text
                                                                val nameText = ViewFinder.findChildViewById(R.id.name_text, view) as TextView?
                                                                if (nameText != null) {
                                                                    // The arguments are positional, so their order must
                                                                    // match MeTabBinding's constructor. The root scroll
                                                                    // view is passed twice, as the first and the tenth
                                                                    // argument.
                                                                    return MeTabBinding(
                                                                        scrollView, aboutRl, clPay, cleanHistoryRl,
                                                                        cmpRl, feedbackRl, avatar, languageRl, llAccount,
                                                                        scrollView, providerRl, scanGuideRl, searchEngineRl,
                                                                        setDefaultBrowserRl, toggle, idText, nameText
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
        // getResourceName returns the full "package:type/entry" form, so the message names the
        // exact missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Returns at once when the fragment is detached. Any Throwable inside is swallowed, so a
     * failed refresh leaves the screen as it was rather than crashing.
     */
    override fun onPrepare() {
        if (isDetached) {
            return
        }
        try {
            if (!hasReportedEnter) {
                hasReportedEnter = true
                AnalyticsReporter.trackEvent("XB_Me_pg_enter")
            }
            val activity = activity
            if (activity != null) {
                // Only a MainActivity host gets the download badge update; other hosts still get
                // the system-bar changes below.
                if (activity is MainActivity) {
                    activity.updateDownloadBadge(true)
                }
                val window = activity.window
                // Status and navigation bar icons are drawn for a light background whenever
                // PushNotifier2 does not report dark mode.
                CursorUtil.setLightStatusBar(window, !PushNotifier2.isDarkMode())
                CursorUtil.setLightNavigationBar(activity.window, !PushNotifier2.isDarkMode())
                val color = activity.getColor(R.color.white)
                val window2 = activity.window
                window2.addFlags(Integer.MIN_VALUE)
                window2.navigationBarColor = color
            }
            KeyValueStore.getBoolean("wejHZcFGkt", true)
            // The stored flag defaults to true when the key is absent. If the
            // CheckedChangeListener from initViews is already attached, assigning a different
            // value here fires it, as SwitchCompat does on any real state change.
            binding.toggle.isChecked = KeyValueStore.getBoolean("wejHZcFGkt", true)
            updateDefaultBrowserVisibility()
        } catch (_: Throwable) {
        }
    }

    /**
     * Both onResume and onHiddenChanged(false) call onPrepare. Showing or hiding a fragment in
     * place does not trigger onResume, so the hidden-state callback covers tab switches.
     */
    override fun onResume() {
        super.onResume()
        onPrepare()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onPrepare()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag lets the next onPrepare report the enter event again.
        hasReportedEnter = false
    }

    override fun onViewReady() {
        // The search engine row shows the current engine's description and icon before any account
        // check, so it is filled even when the early return below is taken.
        val currentEngine = SearchEngines.getCurrentSearchEngine()
        binding.searchEngineRl.binding.text.setText(currentEngine.descRes)
        binding.searchEngineRl.binding.icon.setImageResource(currentEngine.iconRes)

        // With no auth response, the account views keep whatever the layout declares.
        val authResponse = AuthSyncManager.getAuthResponse() ?: return

        // A userId of -1 hides the ID line and shows the placeholder name and avatar. Any other id
        // is shown as "ID:<userId>".
        if (authResponse.userId == -1L) {
            binding.idText.visibility = View.GONE
            binding.nameText.setText(R.string.not_defined)
            binding.avatar.setImageResource(R.drawable.default_avatar)
        } else {
            binding.idText.text = "ID:${authResponse.userId}"
            binding.idText.visibility = View.VISIBLE
            // loginType 0 keeps the placeholder name and avatar. Every other value shows the
            // third-party account name and photo.
            when (authResponse.loginType) {
                0 -> {
                    binding.nameText.setText(R.string.not_defined)
                    binding.avatar.setImageResource(R.drawable.default_avatar)
                }
                else -> {
                    binding.nameText.text = authResponse.thirdAccountName
                    // A null photo URL returns and leaves the avatar as it was. An empty URL sets
                    // the default avatar. Only a non-empty URL is loaded.
                    val url = authResponse.thirdAccountPhoto ?: return
                    if (url.isEmpty()) {
                        binding.avatar.setImageResource(R.drawable.default_avatar)
                        return
                    }
                    // Glide.with(view) ties the request to that view, so the load is dropped if
                    // the view goes away first.
                    Glide.with(binding.avatar).load(url).into(binding.avatar)
                }
            }
        }
    }

    override fun initData() {
        updateDefaultBrowserVisibility()
    }

    /**
     * Hides the default-browser row when BrowserHelpers.isDefaultBrowser() is true. If that throws, the row keeps its
     * previous visibility.
     */
    private fun updateDefaultBrowserVisibility() {
        // This is also called from onPrepare, so the row follows changes made while the app was in
        // the background.
        if (isDetached) {
            return
        }
        try {
            if (BrowserHelpers.isDefaultBrowser()) {
                binding.setDefaultBrowserRl.visibility = View.GONE
            } else {
                binding.setDefaultBrowserRl.visibility = View.VISIBLE
            }
        } catch (_: Exception) {
        }
    }

    override fun initViews(view: View) {
        // If the saved language has no entry in languageMap, the name becomes "" and the text view
        // is hidden. Any listed language sets the text and makes it visible.
        val languageName = ScoreItemRegistry.languageMap[LocaleHelper.getSavedLanguage()]?.displayName ?: ""
        val languageItem = binding.languageRl.binding
        languageItem.text.text = languageName
        val languageText = languageItem.text
        if (languageText.text.isNullOrEmpty()) {
            languageText.visibility = View.GONE
        } else {
            languageText.visibility = View.VISIBLE
        }

        activity?.let {
            // When TEST_JUST_SHOW_GDPR is true, the consent row is forced visible and the stored
            // TEST_GDPR_ID is passed to requestConsent. Otherwise an empty id is passed and
            // visibility depends on the UMP requirement status.
            val justShowGdpr = KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)
            updateConsentEntry(justShowGdpr)
            val gdprTestId =
                KeyValueStore.getString(
                    "TEST_GDPR_ID",
                    "TEST_GDPR_ID_DEFAULT"
                )
            // This runs only when activity is non-null. It still does nothing if consentForm
            // cached null on first access.
            consentForm.value?.requestConsent(if (justShowGdpr) gdprTestId else "", false, FragmentVisibilityCallback(this, justShowGdpr))
        }

        // The scroll view's top padding equals the status bar height, so the first row starts
        // below that bar.
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        binding.scrollView.setPadding(0, statusBarHeight, 0, 0)

        // Each clickable view gets a MeTabClickRef built from this fragment and a distinct
        // integer. handleClick itself branches on view.id, not on that integer.
        binding.setDefaultBrowserRl.setClickHandler(MeTabClickRef(this, 2))
        binding.searchEngineRl.setClickHandler(MeTabClickRef(this, 3))
        binding.clPay.setClickHandler(MeTabClickRef(this, 4))
        binding.scanGuideRl.setClickHandler(MeTabClickRef(this, 5))
        binding.languageRl.setClickHandler(MeTabClickRef(this, 6))
        binding.cleanHistoryRl.setClickHandler(MeTabClickRef(this, 7))
        binding.aboutRl.setClickHandler(MeTabClickRef(this, 8))
        binding.feedbackRl.setClickHandler(MeTabClickRef(this, 9))
        binding.llAccount.setClickHandler(MeTabClickRef(this, 10))
        binding.cmpRl.setClickHandler(MeTabClickRef(this, 0))
        binding.providerRl.setClickHandler(MeTabClickRef(this, 1))
        // The switch listener is attached here, after initViews has run, and onPrepare later
        // assigns isChecked.
        binding.toggle.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
    }

    fun updateConsentEntry(visible: Boolean) {
        // If consentForm or its form is null, the comparison is null == REQUIRED, which is false.
        // The row then appears only when visible is true.
        val required = consentForm.value?.consentForm?.getPrivacyOptionsRequirementStatus() == PrivacyOptionsRequirementStatus.REQUIRED
        if (required || visible) {
            binding.cmpRl.visibility = View.VISIBLE
            // Start watching the stored consent string only once
            if (!consentMonitorStarted.getAndSet(true)) {
                activity?.let { activity ->
                    try {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

                        val readValueAndSync = ConsentPrefsReader(this, activity, prefs)
                        // The reader runs once right away, so the current stored value is handled
                        // before any change notification arrives.
                        readValueAndSync()

                        // The same reader is wrapped as the change listener, so the first read and
                        // later changes go through one path.
                        val prefsListener = TcStringPrefsListener(readValueAndSync, 0)

                        // SharedPreferences holds registered listeners only weakly.
                        // ConsentObserver, kept by the lifecycle, holds the strong reference that
                        // keeps this listener alive until onDestroy.
                        prefs.registerOnSharedPreferenceChangeListener(prefsListener)

                        // This is the fragment's own lifecycle, not the view lifecycle, so
                        // unregistering waits for the fragment to be destroyed.
                        lifecycle.addObserver(ConsentObserver(prefs, prefsListener))

                    } catch (_: Throwable) {
                    }
                }
            }
        } else {
            // Hiding the row does not reset consentMonitorStarted, so an already registered
            // listener stays active.
            binding.cmpRl.visibility = View.GONE
        }
    }

    /**
     * Views whose id matches no branch are ignored.
     */
    fun handleClick(view: View) {
        when (view.id) {
            R.id.set_default_browser_rl -> {
                val fragmentManager = parentFragmentManager
                try {
                    // BrowserHelpers.defaultBrowserDialog holds the last default-browser dialog. A new one is shown, stored and
                    // reported only when none exists or the last is not visible, so repeated taps
                    // do not stack dialogs.
                    val currentDialog = BrowserHelpers.defaultBrowserDialog
                    if (currentDialog == null || !currentDialog.isVisible) {
                        val defaultBrowserFragment = DefaultBrowserFragment()
                        defaultBrowserFragment.show(fragmentManager)
                        BrowserHelpers.defaultBrowserDialog = defaultBrowserFragment
                        AnalyticsReporter.trackEvent("XB_Perm_default_show")
                    }
                } catch (th: Throwable) {

                }
            }

            R.id.search_engine_rl -> {
                // Each tap creates and shows a fresh ListDialogFragment; its selection result goes
                // to a ViewCallbackLambda holding the dialog and this fragment.
                val fragment = ListDialogFragment()
                fragment.onItemSelected = ViewCallbackLambda(12, fragment, this)
                fragment.show(parentFragmentManager)
            }

            R.id.language_rl -> {
                // With no activity, no dialog is built, and the previously stored consentDialog,
                // if any, is shown again.
                activity?.let {
                    ItemPickerDialog(it).also { dialog ->
                        dialog.onItemSelected = DispatchLambda(this, 14)
                        consentDialog = dialog
                    }
                }
                consentDialog?.show()
            }

            R.id.scan_guide_rl -> {
                // requireActivity throws IllegalStateException when the fragment is not attached.
                // The extra is always 0 from this row.
                val intent = Intent(requireActivity(), ScanGuideActivity::class.java)
                intent.putExtra("wefwdswefghtr", 0)
                startActivity(intent)
            }

            R.id.clean_history_rl -> {
                ClearBrowserDataActivity.open(requireActivity())
            }

            R.id.about_rl -> {
                activity?.let {
                    val intent = Intent(it, AboutActivity::class.java)
                    it.startActivity(intent)
                }
            }

            R.id.feedback_rl -> {
                activity?.let { act ->
                    FeedbackActivity.start(act)
                }
            }

            R.id.ll_account -> {
                activity?.let { act ->
                    // A signed-in account opens its sync screen; otherwise the sign-in screen.
                    if (AuthSyncManager.getLoginType() != 0) act.startActivity(Intent(act, com.x.secret.browser.ui.login.SyncActivity::class.java)) else
                    LoginActivity.start(act)
                }
            }

            R.id.cl_pay -> {
                // The activity is started from the clicked view's context, with VIP_FROM set to 1.
                val context = view.context
                val intent = Intent(view.context, VipActivity::class.java)
                intent.putExtra("VIP_FROM", 1)
                context.startActivity(intent)
            }

            R.id.cmp_rl -> {
                val currentActivity = activity
                // The privacy options form is requested only when there is an activity and a
                // ConsentHelper instance. UserMessagingPlatform then reports the form's dismissal
                // to the ConsentFormListener.
                if (currentActivity != null && consentForm.value != null) {
                    val listener = ConsentFormListener()
                    UserMessagingPlatform.showPrivacyOptionsForm(currentActivity, listener)
                }
            }

            R.id.provider_rl -> {
                // Runs only with an attached activity; GarbageCleaner.requestPinWidget receives
                // that activity.
                activity?.let { act ->
                    GarbageCleaner.requestPinWidget(act)
                }
            }
        }
    }


    /**
     * Paired with the listener registered in updateConsentEntry. On each resume it constructs a
     * PreferenceReadCoroutine from the preferences, the consent key and null. On destroy it
     * unregisters the listener so the preferences drop it.
     */
    class ConsentObserver(
        private val preferences: SharedPreferences,
        private val consentListener: TcStringPrefsListener
    ) : DefaultLifecycleObserver {

        /**
         * IABTCF_TCString is the key the IAB TCF standard uses for the encoded consent string in
         * default SharedPreferences.
         */
        private val consentKey = "IABTCF_TCString"

        override fun onResume(owner: LifecycleOwner) {
            PreferenceReadCoroutine(
                preferences,
                consentKey,
                null
            )
        }


        override fun onDestroy(owner: LifecycleOwner) {
            preferences.unregisterOnSharedPreferenceChangeListener(consentListener)
        }
    }

    companion object {
        /** Position of the Me tab in the bottom bar. */
        @JvmField
        val DEFAULT_POSITION = 0
    }

}
