/*
 * Runs the launch screen, which binds its views, plays a timed fade-in and then either shows the
 * first-run agreement panel or a loading bar while open and interstitial ads load, before starting
 * MainActivity. A view intent whose link this app handles can skip all of that and go straight to
 * InitWebViewActivity. Instance methods, the companion functions and the helper listeners and
 * coroutines that are handed the activity all share the boolean fields below, which record how far
 * the flow has got. openNextScreen will not launch until consentReady is set, and
 * onConsentFinished resumes whichever step was waiting (deferredShow, then pendingEnter, then the
 * first-run loading). Notification and link extras taken from the launching intent in onCreate and
 * onNewIntent are carried into the MainActivity intent.
 */
package com.x.secret.browser.ui.init

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.util.BrowserHelpers
import com.facebook.FacebookSdk
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.push.service.ForegroundService
import com.x.secret.browser.tool.addObserver
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.view.FlowLayout

import ads.AdManager
import app.ads2.ConsentHelper
import ads.LoadInsertType
import app.analytics.DeepLinkHandler as AnalyticsCallback
import app.analytics.AnalyticsReporter
import animutil.cancelQuietly
import app.lifecycle.BaseActivity
import app.tabs.CheckedChangeListener
import app.tabs.TcStringPrefsListener
import app.bridge.ViewExtensions
import app.push2.Constants
import common.ThemeState
import compat.NotificationCompatHelper
import compat.PermissionRequester
import consent.TabCallback
import androidx.core.content.ContextCompat
import app.core.KeyValueStore
import core.appendGclid
import app.core.showToastResId
import kotlinx.coroutines.Job
import app.ui.binding.InitBinding
import app.deeplink.DeepLinkHelper
import fade.ReadPrefStringCoroutineHolder
import app.download2.ActivityAnimatorListener
import app.push2.PushNotifier2
import app.core3.PushNotifier
import app.push.PermissionHelper
import progress.ProgressUpdateListener
import app.coroutines.CoroutineScopes
import app.browser.init.adJobPollCoroutine
import app.browser.init.ConsentInfoListener
import app.browser.init.delayedInitCoroutine
import app.browser.init.delayedServiceStartCoroutine
import app.browser.init.finishIfAliveCoroutine
import app.browser.init.InitActivityAction
import app.browser.init.InitClickHandler
import app.browser.init.InitDelayCoroutine
import app.browser.init.InitFadeCoroutine
import app.browser.init.InitSendCoroutine
import app.browser.init.lifecycleGatedCoroutineD
import app.browser.init.lifecycleGatedCoroutineT
import app.browser.init.readPrefStringCoroutine
import app.browser.init.WeatherViewModel
import status.AppStatus
import app.util.CursorUtil
import validation.Checks
import app.download.ViewFinder
import androidx.lifecycle.ViewModelProvider

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

class InitActivity : BaseActivity<InitBinding, WeatherViewModel>() {
    /**
     * Set in onCreate when IS_AGREE was not yet stored; startIntro stores IS_AGREE but leaves this
     * flag unchanged, so it stays true for this instance.
     */
    var notAgreed = false
    /**
     * Set only for a handled view intent while BaseApplication.isInitialized; the link then opens
     * in InitWebViewActivity and this activity finishes.
     */
    var openDirectly = false
    /**
     * Set by openNextScreen before starting MainActivity so that repeated calls return early;
     * showOpenAdIfReady also refuses to show an ad once it is set.
     */
    var launched = false
    /**
     * Holds the result of AdManager.showOpenAd; while true, onResume calls
     * proceedAfterConsent(true) to continue after the ad.
     */
    var pendingLaunch = false
    var fromNotification = false
    /**
     * Set when a notification intent reaches this instance or startIntro runs before the app is
     * initialized; onResume on the agreed path then resets loading and replays the intro.
     */
    var reloadOnResume = false
    /**
     * The 10.1 second progress animation from startLoading, cancelled by showLoading and by the
     * onResume reload.
     */
    var progressAnimator: ObjectAnimator? = null
    /**
     * Ad polling coroutine started by startLoading; cancelled by showLoading, the onResume reload
     * and onDestroy.
     */
    var loadJob: Job? = null
    /**
     * Link taken from a handled view intent; while it is non-empty, onResume and initData return
     * early, and openNextScreen passes it on as KEY_INTENT_URL.
     */
    var pendingUrl: String? = null
    /**
     * Latest intent seen, from onCreate or onNewIntent; openNextScreen copies its extras into the
     * MainActivity intent.
     */
    var launchIntent: Intent? = null
    var welcomeAnimator: AnimatorSet? = null
    /**
     * True once SHOW_GDPR_DIALOG is stored true or onConsentFinished has run; openNextScreen and
     * showOpenAdIfReady wait on it.
     */
    var consentReady = false
    /**
     * Set by showOpenAdIfReady when consent is not ready yet; onConsentFinished checks it before
     * pendingEnter.
     */
    var deferredShow = false
    var pendingEnter = false
    /**
     * Set when startIntro asks for the notification permission; onResume then calls
     * requestConsent, and consent settling clears it.
     */
    var awaitingPermission = false
    /**
     * Guards startIntro so it runs once per intro; playEntranceAnimations clears it so a replayed
     * intro can run again.
     */
    var introStarted = false
    var gdprChecked = false
    /**
     * Makes onResume start ForegroundService once, after returning from the permission prompt, and
     * only if the permission was granted.
     */
    var pendingForegroundStart = false
    /**
     * True from startLoading until playEntranceAnimations resets it; while true the back button
     * only shows a toast.
     */
    var progressRunning = false
    /**
     * The InitActivityAction initializer runs on first access of adHelper, and the result is cast
     * to ConsentHelper there.
     */
    val lazyAdHelper = lazy(InitActivityAction(this, 1))
    /**
     * getAndSet(true) in initData lets the consent block run at most once per activity instance.
     */
    val initOnce = AtomicBoolean(false)

    val adHelper: ConsentHelper
        get() = lazyAdHelper.value as ConsentHelper

    override fun createViewModel(): WeatherViewModel {
        return ViewModelProvider(this).get(WeatherViewModel::class.java)
    }

    override fun createBinding(): InitBinding {
        val view = layoutInflater.inflate(R.layout.activity_init, null, false)
        // After an early exit from run, id still holds the lookup that failed, so the exception
        // below names the missing view.
        var id = R.id.btn_try
        // Leaves the block as soon as a required child view is missing
        run {
            val btnTry = ViewFinder.findView(id, view) as Button? ?: return@run
            id = R.id.cb_agree
            val cbAgree = ViewFinder.findView(id, view) as AppCompatCheckBox? ?: return@run
            id = R.id.rl_bottom
            // This view, along with flow_layout, tv_tip and view_stub, is only checked for
            // presence and is not passed to InitBinding.
            ViewFinder.findView(id, view) as RelativeLayout? ?: return@run
            id = R.id.flow_layout
            ViewFinder.findView(id, view) as FlowLayout? ?: return@run
            id = R.id.iv_logo
            val ivLogo = ViewFinder.findView(id, view) as AppCompatImageView? ?: return@run
            id = R.id.iv_icon
            val ivIcon = ViewFinder.findView(id, view) as AppCompatImageView? ?: return@run
            id = R.id.ll_agree
            val llAgree = ViewFinder.findView(id, view) as LinearLayoutCompat? ?: return@run
            id = R.id.ll_loading
            val llLoading = ViewFinder.findView(id, view) as LinearLayoutCompat? ?: return@run
            id = R.id.pb_welcome
            val pbWelcome = ViewFinder.findView(id, view) as ProgressBar? ?: return@run
            id = R.id.tv_title
            val tvTitle = ViewFinder.findView(id, view) as TextView? ?: return@run
            id = R.id.tv_agreement
            val tvAgreement = ViewFinder.findView(id, view) as TextView? ?: return@run
            id = R.id.tv_subtitle
            val tvSubtitle = ViewFinder.findView(id, view) as TextView? ?: return@run
            id = R.id.tv_privacy_policy
            val tvPrivacyPolicy = ViewFinder.findView(id, view) as TextView? ?: return@run
            id = R.id.tv_progress
            val tvProgress = ViewFinder.findView(id, view) as TextView? ?: return@run
            id = R.id.tv_tip
            ViewFinder.findView(id, view) as TextView? ?: return@run
            id = R.id.tv_service
            val tvService = ViewFinder.findView(id, view) as TextView? ?: return@run
            id = R.id.view_stub
            ViewFinder.findView(id, view) as ViewStub? ?: return@run
            // Reached only when every lookup succeeded; the root view is cast to ConstraintLayout.
            return InitBinding(
                view as ConstraintLayout,
                btnTry, cbAgree, ivLogo, ivIcon, llAgree,
                llLoading, pbWelcome, tvTitle, tvAgreement, tvSubtitle,
                tvPrivacyPolicy, tvProgress, tvService,
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {}

    override fun onBackPressed() {
        // Leaving during loading is blocked, so the loading sequence (progress bar and ad polling)
        // is not left part-way.
        if (progressRunning) {
            showToastResId(R.string.load_not_finished, this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        pendingUrl = null

        // Ad reloading and interstitial preloading start before any layout work so they overlap
        // the intro.
        AdManager.reloadOpen()
        AdManager.preloadInsert(LoadInsertType.PRELOAD)

        this.lifecycleScope.launch { delayedInitCoroutine() }

        AdManager.openAdJob?.cancel(null)

        // An absent IS_AGREE key reads as false, so a first launch gives notAgreed = true.
        notAgreed = !KeyValueStore.getBoolean("IS_AGREE", false)

        // Only an agreed user takes this link path; queryIntentActivities confirms that one of the
        // activities resolving the intent belongs to this package.
        if (!notAgreed && intent?.action == "android.intent.action.VIEW") {
            val viewIntent = intent
            val handlers = packageManager.queryIntentActivities(viewIntent, 0)
            if (handlers.any { it.activityInfo.packageName == packageName }) {
                if (BaseApplication.isInitialized) {
                    openDirectly = true
                }

                pendingUrl = intent.data?.toString().appendGclid()

                // When the app is initialized the link opens at once and this screen closes;
                // otherwise openNextScreen launches MainActivity and passes the link as
                // KEY_INTENT_URL.
                if (!pendingUrl.isNullOrEmpty()) {
                    if (openDirectly) {
                        InitWebViewActivity.start(this, pendingUrl!!, true)
                        finish()
                    } else {
                        openNextScreen()
                    }
                }
            }
        }

        launchIntent = intent
        checkNotification(intent)

        // The opening notification is dismissed by KEY_NOTIFY_ID; the default 0, and any id below
        // 1, skips the cancel.
        if (fromNotification) {
            val notificationId = intent.getIntExtra("KEY_NOTIFY_ID", 0)
            if (notificationId > 0) {
                NotificationCompatHelper(this).cancel(notificationId)
            }
        }

        AnalyticsReporter.trackEvent("XB_Open_pg_show")

        // super.onCreate runs last, so the intent-derived fields above are already set when the
        // base class starts its own setup.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadJob?.cancel(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pendingUrl = null
        launchIntent = intent
        // Refreshes the intent state for a reused instance the same way onCreate and initData do
        // for a new one.
        if (intent != null) {
            when (intent.getStringExtra("type")) {
                "1" -> intent.getStringExtra("news_id")
                "2" -> intent.getStringExtra("book_id")
                "5" -> {
                    val linkUrl = intent.getStringExtra("link_url")
                    val copyId = intent.getStringExtra("copy_id")
                    val videoId = intent.getStringExtra("video_id")
                    WeatherViewModel.reportEvent(linkUrl, videoId, copyId, intent.extras?.toString() ?: "")
                }
            }

            checkNotification(intent)
            if (fromNotification) {
                val notificationId = intent.getIntExtra("KEY_NOTIFY_ID", 0)
                if (notificationId > 0) {
                    NotificationCompatHelper(this).cancel(notificationId)
                }
                // Makes the next onResume restart the loading sequence for this notification.
                reloadOnResume = true
            }

            // Missing notify extras are reported as 0 and the other value as null.
            PushNotifier.reportClick(
                intent.getIntExtra("KEY_NOTIFY_TYPE", 0),
                intent.getIntExtra("KEY_NOTIFY_FROM", 0),
                intent.getStringExtra("KEY_NOTIFY_OTHER"),
            )

            // Unlike onCreate, this link path does not check notAgreed; once the link is handled
            // the method returns.
            if (intent.action == "android.intent.action.VIEW") {
                val handlers = packageManager.queryIntentActivities(intent, 0)
                if (handlers.any { it.activityInfo.packageName == packageName }) {
                    if (BaseApplication.isInitialized) {
                        openDirectly = true
                    }

                    pendingUrl = intent.data?.toString().appendGclid()

                    if (!pendingUrl.isNullOrEmpty()) {
                        if (openDirectly) {
                            InitWebViewActivity.start(this, pendingUrl!!, true)
                            finish()
                        } else {
                            openNextScreen()
                        }
                        return
                    }
                }
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()

            // Cleared before the check so the service start is tried only once per permission
            // prompt.
            if (pendingForegroundStart) {
                pendingForegroundStart = false
                if (PermissionHelper.checkNotificationPermission()) {
                    ForegroundService.start(this)
                }
            }

            // A pending link has already been routed by onCreate or onNewIntent, so the intro and
            // ad flow are skipped.
            if (!pendingUrl.isNullOrEmpty()) {
                return
            }

            // First-run path: if the notification permission prompt was pending, ask for consent
            // now; otherwise continue after a shown open ad.
            if (notAgreed) {
                if (awaitingPermission) {
                    requestConsent()
                } else if (pendingLaunch) {
                    proceedAfterConsent(true)
                }
            } else if (reloadOnResume) {
                // Reload on the agreed path: drops any pending launch and queued callbacks, hides
                // and zeroes the progress bar, stops polling and the animator, reloads ads and
                // replays the intro.
                pendingLaunch = false
                pendingCallbacksLazy.value.clear()
                binding.pbWelcome.visibility = View.GONE

                loadJob?.cancel(null)
                progressAnimator?.cancelQuietly()
                progressAnimator = null
                binding.pbWelcome.progress = 0

                AdManager.reloadOpen()
                AdManager.preloadInsert(LoadInsertType.PRELOAD)
                AdManager.reloadNative()
                playEntranceAnimations()
                reloadOnResume = false
            } else if (pendingLaunch) {
                proceedAfterConsent(true)
            }
        } catch (_: Throwable) {
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MainActivity.deferIntent = false
        try {
            // Finishes and forgets every tracked activity that is not a BaseActivity subclass.
            val other = BaseApplication.activities.filter { it !is BaseActivity<*, *> }
            other.forEach {
                it.finish()
                BaseApplication.activities.remove(it)
            }
        } catch (e2: Throwable) {
            e2.message
        }
        CursorUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.activity_top_bg))

        CursorUtil.setLightStatusBar(window, !ThemeState.isDarkMode())
        // A pending link skips deep link lookup, notification cleanup, consent setup and the
        // intro.
        if (!pendingUrl.isNullOrEmpty()) {
            return
        }

        // Deferred app link lookup, skipped once it has completed
        if (FacebookSdk.isInitialized() && !KeyValueStore.getBoolean("KEY_HAS_COMPLETED_DEEP_LINK", false)) {
            val appContext = applicationContext
            val completionHandler = AnalyticsCallback(4)
            Checks.notNull(appContext, "context")
            Checks.notNull(completionHandler, "completionHandler")
            Checks.notNull(appContext, "context")
            val applicationId = FacebookSdk.getApplicationId()
            Checks.notNull(applicationId, "applicationId")
            val innerContext = appContext.applicationContext
            com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(innerContext, applicationId, completionHandler)
        }

        DeepLinkHelper.deferredPrefs?.getString("deeplink", "")
        // The old deferred deep link listener and prefs are dropped before checking again and
        // registering anew, so listeners do not pile up across launches.
        try {
            val listener = DeepLinkHelper.prefsListener
            if (listener != null) {
                DeepLinkHelper.deferredPrefs?.unregisterOnSharedPreferenceChangeListener(listener)
            }
            DeepLinkHelper.prefsListener = null
            DeepLinkHelper.deferredPrefs = null
        } catch (_: Throwable) {
        }

        DeepLinkHelper.checkDeferredDeepLink(this)
        DeepLinkHelper.registerPrefListener()
        DeepLinkHelper.startDeepLinkFetch()

        // Opening the launch screen clears all of these notification kinds.
        val notificationHelper = NotificationCompatHelper(this)
        notificationHelper.cancel(Constants.NOTIFY_ID_DAILY)
        notificationHelper.cancel(Constants.NOTIFY_ID_VIDEO)
        notificationHelper.cancel(Constants.NOTIFY_ID_LINK)
        notificationHelper.cancel(Constants.NOTIFY_ID_CLEAN)
        notificationHelper.cancel(Constants.NOTIFY_ID_NEWS)
        notificationHelper.cancel(Constants.NOTIFY_ID_DOWNLOAD)
        notificationHelper.cancel(Constants.NOTIFY_ID_WEATHER)
        notificationHelper.cancel(Constants.NOTIFY_ID_BOOK)

        // Reports the starting intent with the same rules as onNewIntent, for example type 5 sends
        // link_url, video_id and copy_id.
        val currentIntent = intent
        if (currentIntent != null) {
            when (currentIntent.getStringExtra("type")) {
                "1" -> currentIntent.getStringExtra("news_id")
                "2" -> currentIntent.getStringExtra("book_id")
                "5" -> {
                    val linkUrl = currentIntent.getStringExtra("link_url")
                    val copyId = currentIntent.getStringExtra("copy_id")
                    val videoId = currentIntent.getStringExtra("video_id")
                    WeatherViewModel.reportEvent(linkUrl, videoId, copyId, currentIntent.extras?.toString() ?: "")
                }
            }

            PushNotifier.reportClick(
                currentIntent.getIntExtra("KEY_NOTIFY_TYPE", 0),
                currentIntent.getIntExtra("KEY_NOTIFY_FROM", 0),
                currentIntent.getStringExtra("KEY_NOTIFY_OTHER"),
            )
        }

        if (!initOnce.getAndSet(true)) {
            val dataCollection = KeyValueStore.getBoolean("SHOW_GDPR_DIALOG", false)
            KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)
            // With SHOW_GDPR_DIALOG stored true, consent counts as settled and nothing else is
            // registered.
            if (dataCollection) {
                consentReady = true
                awaitingPermission = false
            } else {
                try {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                    // IABTCF_TCString is the IAB TCF consent string key; the callback runs once
                    // now and again through the listener each time the preferences change.
                    val consentCallback = TabCallback(this, prefs, "IABTCF_TCString", 6)
                    consentCallback.invoke()
                    val listener = TcStringPrefsListener(consentCallback, 1)
                    prefs.registerOnSharedPreferenceChangeListener(listener)
                    // On every resume the TC string is read again in a coroutine; the listener is
                    // unregistered when the activity is destroyed.
                    lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onResume(owner: LifecycleOwner) {
                            owner.lifecycleScope.launch { readPrefStringCoroutine(prefs, "IABTCF_TCString") }
                        }

                        override fun onDestroy(owner: LifecycleOwner) {
                            prefs.unregisterOnSharedPreferenceChangeListener(listener)
                        }
                    })
                } catch (_: Throwable) {}
            }
        }

        // The agreement line is formatted with the app name.
        binding.tvAgreement.text = getString(R.string.agreement_line, getString(R.string.app_name))

        playEntranceAnimations()

        this.lifecycleScope.launch { lifecycleGatedCoroutineD(this@InitActivity) }
        this.lifecycleScope.launch { lifecycleGatedCoroutineT(this@InitActivity) }
    }

    /**
     * Resets the progress and intro guards, so this can replay after a reload, then fades the
     * views in: icon 0 to 700 ms, logo and subtitle 100 to 800 ms, title and agreement 600 to 1300
     * ms.
     */
    fun playEntranceAnimations() {
        progressRunning = false
        introStarted = false
        val fadeTask = this.lifecycleScope.launch { InitFadeCoroutine(this@InitActivity).run() }

        binding.ivIcon.apply {
            alpha = 0f
            animate().setDuration(700).alpha(1f).start()
        }
        binding.ivLogo.apply {
            alpha = 0f
            animate().setStartDelay(100).setDuration(700).alpha(1f).start()
        }
        binding.tvSubtitle.apply {
            alpha = 0f
            animate().setStartDelay(100).setDuration(700).alpha(1f).start()
        }
        binding.tvTitle.apply {
            alpha = 0f
            animate().setStartDelay(600).setDuration(700).alpha(1f).start()
        }
        binding.tvAgreement.apply {
            alpha = 0f
            // The agreement fade is the last to finish, and its listener is given the fade
            // coroutine job.
            animate().setStartDelay(600).setDuration(700).alpha(1f).setListener(
                ReadPrefStringCoroutineHolder(this@InitActivity, fadeTask)
            ).start()
        }
    }

    fun checkNotification(intent: Intent) {
        val hasType = intent.getIntExtra("KEY_NOTIFY_TYPE", 0) > 0
        // Example: KEY_NOTIFY_TYPE 0 and no shortcut_url gives false; KEY_NOTIFY_TYPE 3 or a
        // non-empty shortcut_url gives true.
        fromNotification = hasType || !intent.getStringExtra("shortcut_url").isNullOrEmpty()
    }

    fun requestConsent() {
        try {
            val dataCollection = KeyValueStore.getBoolean("SHOW_GDPR_DIALOG", false)
            val forceConsent = KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)
            // With SHOW_GDPR_DIALOG stored true, consent is treated as settled without asking and
            // without calling onConsentFinished.
            if (dataCollection) {
                consentReady = true
                awaitingPermission = false
                return
            }

            val testDeviceId = KeyValueStore.getString("TEST_GDPR_ID", "TEST_GDPR_ID_DEFAULT")
            // TEST_JUST_SHOW_GDPR selects the test id stored under TEST_GDPR_ID, which defaults to
            // TEST_GDPR_ID_DEFAULT; otherwise an empty id is sent.
            adHelper.requestConsent(
                if (forceConsent) testDeviceId else "",
                true,
                ConsentInfoListener(this),
            )

            // If the consent form already allows ad requests, consent is finished at once; a
            // thrown error also finishes it, so the flow does not stall waiting.
            if (adHelper.consentForm?.canRequestAds() ?: false) {
                onConsentFinished(false)
            }
        } catch (t: Throwable) {
            onConsentFinished(false)
        }
    }

    fun loadOrProceed() {
        // Both branches act the same way and differ only in the label given to showLoading: if
        // open and interstitial ads are loaded they are shown now, otherwise loading starts.
        if (fromNotification) {
            if (AdManager.isOpenAndInsertLoaded()) {
                showLoading("showLoading isNotification")
            } else {
                startLoading()
            }
        } else {
            if (AdManager.isOpenAndInsertLoaded()) {
                showLoading("!isNotification")
            } else {
                startLoading()
            }
        }
    }

    fun startLoading() {
        progressRunning = true
        binding.llLoading.visibility = View.VISIBLE

        binding.pbWelcome.alpha = 1f
        // Animates progress from its current value to 100 over 10100 ms with acceleration and
        // deceleration; the listeners are given the activity.
        val animator = ObjectAnimator.ofInt(binding.pbWelcome, "progress", 100).apply {
            duration = 10100
            interpolator = AccelerateDecelerateInterpolator()
            addListener(ActivityAnimatorListener(this@InitActivity, 3))
            addUpdateListener(ProgressUpdateListener(this@InitActivity, 4))
        }
        // Ties the animator to the activity lifecycle before it starts.
        animator.addObserver(lifecycle)
        progressAnimator = animator
        animator.start()

        val justOpen = KeyValueStore.getBoolean("TEST_JUST_OPEN", false)

        // Polls for ads with the TEST_JUST_OPEN flag; the job is kept so that showLoading, the
        // reload and onDestroy can cancel it.
        loadJob = this.lifecycleScope.launch { adJobPollCoroutine(this@InitActivity, false, justOpen) }
    }

    fun showLoading(action: String) {
        AdManager.preloadInsert(LoadInsertType.DEFAULT)
        // Stops the slow progress animation and the ad polling, then jumps the bar to 100% before
        // sending.
        progressAnimator?.cancelQuietly()
        loadJob?.cancel(null)

        binding.pbWelcome.alpha = 1f
        binding.pbWelcome.setProgress(100, true)
        binding.tvProgress.text = "100%"

        this.lifecycleScope.launch { InitSendCoroutine(this@InitActivity, action).run() }
    }

    fun openNextScreen() {
        // Until consent is ready, the launch is recorded in pendingEnter and consent is asked
        // for; onConsentFinished calls back here once it is given.
        if (!consentReady) {
            pendingEnter = true
            requestConsent()
            // requestConsent may have settled consent synchronously; if onConsentFinished ran, it
            // already re-entered here and set launched, so this call stops at the launched check
            // below.
            if (!consentReady) return
        }
        // While MainActivity is showing with deferIntent set, the launch is only marked done and
        // no new activity is started.
        if (MainActivity.deferIntent && AppStatus.isMainShowing()) {
            launched = true
            return
        }
        if (launched) {
            return
        }

        launched = true
        // On a first run on API 33 or later, a push token is requested.
        if (notAgreed && Build.VERSION.SDK_INT >= 33) {
            app.api.ApiHelpers.requestPushToken()
        }

        // Finishes every tracked activity except InitActivity and MainActivity, removing each
        // through the iterator while looping.
        val activities = BaseApplication.activities
        val iterator = activities?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val current = iterator.next()
            if (current.javaClass != InitActivity::class.java && current.javaClass != MainActivity::class.java) {
                current.finish()
                iterator.remove()
            }
        }

        if (fromNotification) {
            val intent = Intent(this, MainActivity::class.java).apply {
                putExtra("vtwAertsdvsdfdgfEUTNQI", true)
            }
            launchIntent?.let { source ->
                val type = source.getStringExtra("type")
                val newsId = source.getStringExtra("news_id")
                val bookId = source.getStringExtra("book_id")
                val linkUrl = source.getStringExtra("link_url")
                val videoId = source.getStringExtra("video_id")

                // Here type is copied only when non-empty, while the non-notification path copies
                // any non-null type.
                if (!type.isNullOrEmpty()) {
                    intent.putExtra("type", type)
                    intent.putExtra("news_id", newsId)
                    intent.putExtra("book_id", bookId)
                    intent.putExtra("link_url", linkUrl)
                    intent.putExtra("video_id", videoId)
                }

                val notifyType = source.getIntExtra("KEY_NOTIFY_TYPE", 0)
                val notifyFrom = source.getIntExtra("KEY_NOTIFY_FROM", 0)
                val notifyOther = source.getStringExtra("KEY_NOTIFY_OTHER")

                // This maps the notification type to INTENT_MODE for MainActivity. The two download
                // types also set BaseActivity.debugFlag, and an unknown type gives -1. For
                // example, TYPE_SEARCH gives 3.
                val mode = when {
                    notifyType == Constants.TYPE_DOWNLOAD -> {
                        BaseActivity.debugFlag = true
                        1
                    }
                    notifyType == Constants.TYPE_DOWNLOADING -> {
                        BaseActivity.debugFlag = true
                        11
                    }
                    notifyType == Constants.TYPE_SEARCH -> 3
                    notifyType == Constants.TYPE_NEWS -> 4
                    notifyType == Constants.TYPE_SCAN -> 5
                    notifyType == Constants.TYPE_CLEAN || notifyType == Constants.TYPE_UNINSTALL || notifyType == Constants.TYPE_INSTALL -> 2
                    notifyType == Constants.TYPE_BOOST || notifyType == Constants.TYPE_BOOST_HOME -> 6
                    notifyType == Constants.TYPE_WEATHER -> 7
                    notifyType == Constants.TYPE_LUCKY -> 8
                    notifyType == Constants.TYPE_STORY -> 9
                    notifyType == Constants.TYPE_VIDEO_HOT || notifyType == Constants.TYPE_VIDEO_BACK -> 10
                    else -> -1
                }

                intent.putExtra("INTENT_MODE", mode)
                if (notifyOther != null) {
                    intent.putExtra("INTENT_DATA", notifyOther)
                }
                intent.putExtra("INTENT_FROM", notifyFrom)
            }

            if (!pendingUrl.isNullOrEmpty()) {
                intent.putExtra("KEY_INTENT_URL", pendingUrl)
            }

            // Added after pendingUrl, so a non-empty shortcut_url replaces it under
            // KEY_INTENT_URL.
            launchIntent?.getStringExtra("shortcut_url")?.takeIf { it.isNotEmpty() }?.let {
                intent.putExtra("KEY_INTENT_URL", it)
            }

            startActivity(intent)
        } else {
            val intent = Intent(this, MainActivity::class.java).apply {
                putExtra("vtwAertsdvsdfdgfEUTNQI", true)
                // Only launches that did not come from a notification ask MainActivity to check
                // the clipboard.
                putExtra("JUST_CHECK_CLIPBOARD", true)
            }
            launchIntent?.let { source ->
                val type = source.getStringExtra("type")
                val newsId = source.getStringExtra("news_id")
                val bookId = source.getStringExtra("book_id")
                val linkUrl = source.getStringExtra("link_url")
                val videoId = source.getStringExtra("video_id")
                if (type != null) {
                    intent.putExtra("type", type)
                    intent.putExtra("news_id", newsId)
                    intent.putExtra("book_id", bookId)
                    intent.putExtra("link_url", linkUrl)
                    intent.putExtra("video_id", videoId)
                }
            }
            if (!pendingUrl.isNullOrEmpty()) {
                intent.putExtra("KEY_INTENT_URL", pendingUrl)
            }
            startActivity(intent)
        }

        this.lifecycleScope.launch { delayedServiceStartCoroutine(this@InitActivity) }

        // Only agreed users have this screen finished; it runs on the app scope so it is not
        // cancelled with this activity's lifecycleScope.
        if (!notAgreed) {
            CoroutineScopes.appScope().launch { finishIfAliveCoroutine(this@InitActivity) }
        }
    }

    fun onConsentFinished(waitingDialog: Boolean) {
        // Results that arrive after the activity is destroyed or finishing are ignored.
        if (isDestroyed || isFinishing) {
            return
        }

        consentReady = true
        awaitingPermission = false

        // Only one waiting step resumes per call, in priority order; for example, with both
        // deferredShow and pendingEnter set, only the deferred action runs.
        if (deferredShow) {
            runWhenResumed { InitActivityAction(this, 0)() }
        } else if (pendingEnter) {
            openNextScreen()
        } else if (notAgreed && waitingDialog) {
            // Listeners are removed before cancelling so the welcome animation's end callbacks do
            // not fire.
            welcomeAnimator?.let { animator ->
                try {
                    animator.removeAllListeners()
                    animator.cancel()
                } catch (_: Throwable) {}
            }

            // First run with waitingDialog: hides the agreement panel and moves on to showing or
            // loading ads.
            binding.llAgree.visibility = View.INVISIBLE
            loadOrProceed()
        }
    }

    fun proceedAfterConsent(openScreenEnabled: Boolean) {
        BrowserHelpers.freshLaunch = true
        // true launches now; false queues InitActivityAction for when the activity is next
        // resumed.
        if (openScreenEnabled) {
            openNextScreen()
        } else {
            runWhenResumed { InitActivityAction(this, 3)() }
        }
    }

    companion object {
        /** The activity's view binding, for the steps that run outside it. */
        fun requireBinding(activity: InitActivity): InitBinding = activity.binding

        /**
         * Runs once per intro, guarded by introStarted; agreed users go to loading, first-run
         * users get the agreement panel.
         */
        fun startIntro(activity: InitActivity) {
            if (activity.introStarted) {
                return
            }
            activity.introStarted = true
            activity.gdprChecked = false
            if (!activity.notAgreed) {
                activity.requestConsent()

                // Before the app is initialized, the loading is postponed by having the next
                // onResume do the reload.
                if (!BaseApplication.isInitialized) {
                    activity.reloadOnResume = true
                } else {
                    activity.binding.llAgree.visibility = View.INVISIBLE
                    activity.binding.llLoading.visibility = View.VISIBLE

                    activity.lifecycleScope.launch { InitDelayCoroutine(activity).run() }

                    // Fades the progress bar in over 500 ms, and its listener continues the flow
                    // for this activity.
                    activity.binding.pbWelcome.animate().setDuration(500).alpha(1f)
                        .setListener(ActivityAnimatorListener(activity, ActivityAnimatorListener.TARGET_INIT_ACITVITY)).start()
                }
            } else {
                var waitingForPermission = false

                // On API 33 or later, a denied POST_NOTIFICATIONS permission (checkSelfPermission
                // returns -1) is requested with code 1865, and the consent request waits for
                // onResume.
                if (Build.VERSION.SDK_INT >= 33 && BaseApplication.currentActivity != null) {
                    val permissionDenied = ContextCompat.checkSelfPermission(BaseApplication.currentActivity!!, "android.permission.POST_NOTIFICATIONS") == -1
                    if (permissionDenied) {
                        PermissionRequester.requestPermissions(BaseApplication.currentActivity!!, arrayOf("android.permission.POST_NOTIFICATIONS"), 1865)
                        waitingForPermission = true
                    }
                }

                if (waitingForPermission) {
                    activity.awaitingPermission = true
                    activity.pendingForegroundStart = true
                } else {
                    activity.requestConsent()
                }

                AnalyticsReporter.trackEvent("XB_Welcome_pg_show")
                // IS_AGREE is stored as soon as the welcome panel is shown, so later launches take
                // the agreed path.
                KeyValueStore.putValue(true, "IS_AGREE")

                activity.binding.llAgree.visibility = View.VISIBLE
                activity.binding.llLoading.visibility = View.INVISIBLE

                val welcome = AnimatorInflater.loadAnimator(activity, R.animator.welcome_anim) as AnimatorSet
                activity.welcomeAnimator = welcome
                // The welcome animation runs on the try button and is tied to the activity
                // lifecycle.
                welcome.setTarget(activity.binding.btnTry)
                welcome.addObserver(activity.lifecycle)
                activity.welcomeAnimator?.start()

                // Handler index 0 is wired to the privacy policy link, 1 to the service link and 2
                // to the try button.
                ViewExtensions.setOnClick(activity.binding.tvPrivacyPolicy, InitClickHandler(activity, 0))
                ViewExtensions.setOnClick(activity.binding.tvService, InitClickHandler(activity, 1))

                activity.binding.cbAgree.setOnCheckedChangeListener(CheckedChangeListener(activity, 1))
                ViewExtensions.setOnClick(activity.binding.btnTry, InitClickHandler(activity, 2))
            }
        }

        /**
         * Example: with consent not ready, it returns false and sets deferredShow so that
         * onConsentFinished can show the ad later; once an ad is shown, pendingLaunch lets
         * onResume continue.
         */
        fun showOpenAdIfReady(activity: InitActivity): Boolean {
            AdManager.openAdShowing = false
            var shown = false
            if (!activity.pendingLaunch && !activity.launched) {
                if (!activity.consentReady) {
                    activity.deferredShow = true
                } else {
                    shown = AdManager.showOpenAd(activity, ConsentInfoListener(activity))
                    activity.pendingLaunch = shown
                }
            }
            return shown
        }
    }
}
