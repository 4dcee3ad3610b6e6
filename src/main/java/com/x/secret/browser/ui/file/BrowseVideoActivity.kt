/*
 * Plays a local video file passed in by intent on a full-screen player screen, with title-bar
 * buttons, orientation and lock controls, and a native ad panel shown from onResume. initData
 * builds the player holder, wires every button and sizes the ad frame. initViews reads the
 * intent's FileItem, path and optional seek and starts playback, and it depends on
 * videoPlayViewHolder, which only initData assigns, so initData must run first. Back presses go
 * through AdManager.showInsert and the shared PlayerBackUtil.isShowing flag before an
 * ActivityAction continues. The companion object gives static entry points that the screen's
 * callbacks call.
 */
package com.x.secret.browser.ui.file

import ads.AdManager
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.viewbinding.ViewBinding
import backad.PlayerBackUtil
import app.lifecycle.BaseActivity
import app.lifecycle.LoadingDialog
import app.ui.binding.PlayerBinding
import app.ui.binding.PlayerControlBarBinding as PlayerControlsBinding
import app.ui.callbacks.VideoLockClick
import app.util.BrowserHelpers
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import core.BackAdCoroutine
import app.core.KeyValueStore
import app.core.SystemPropertyUtil
import core.SystemUtil
import core.scope
import app.dialog.ConfirmDialog
import app.dialog.PlaylistSheetFragment
import app.util.CursorUtil
import app.bridge.setOnClick
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import listeners.PlaybackModeController
import app.filetype.FileItem
import app.ads3.InterstitialController
import player.ActivityAction
import app.player.ActivityState
import app.player.BrowseAdCallback
import app.player.BrowseVideoActivityHolder
import app.player.BrowseVideoCoroutine
import app.player.MediaListRefresher
import app.player.PeriodicRefreshCoroutine
import app.player.PlayerClickHandler as VideoActionHandler
import app.player.VideoInfoLoader
import app.player.VideoViewModel
import app.coroutines.CoroutineScopes
import app.core4.DownloadFile
import app.download.ViewFinder

/**
 * Carries media3's UnstableApi opt-in. The base binding and view model come from createBinding and
 * createViewModel and are cast to PlayerBinding and VideoViewModel wherever they are used.
 */
@UnstableApi
class BrowseVideoActivity : BaseActivity<ViewBinding, ViewModel>() {

    /**
     * Assigned in initData; any member that reads it before then throws because it is lateinit.
     */
    lateinit var videoPlayViewHolder: VideoPlayViewHolder
    /**
     * Stays empty until initViews reads the "videoPath" extra, and stays empty if that extra is
     * missing.
     */
    var videoPath: String = ""
    /**
     * Computed once on first read, so it hashes whatever videoPath holds at that moment; initViews
     * reads it only after setting videoPath.
     */
    val videoKey by lazy {
        SystemUtil.getMd5(videoPath)
    }
    /**
     * Read from the KEY_PLAYLIST extra in initData; showPlayerListDialog uses it to choose the tab
     * the sheet opens on.
     */
    var isPlaylist = false
    var retryCount = 0
    var isAdLoaded = false
    var playerCallbacks: DownloadFile? = null
    /** The download record of the playing video, as the browser button reads it. */
    val adapter: DownloadFile? get() = playerCallbacks
    val errorReporter by lazy {
        CoroutineExceptionHandler { _, _ -> }
    }
    /**
     * The mute button's audio manager and gesture view, made on first use (after the binding exists).
     */
    val deferredState = lazy {
        app.player.ActivityCallback(this)
    }
    /**
     * showAd returns at once while this is true.
     */
    var adEnabled = true
    /**
     * Display width in pixels, captured in initData; updateLayoutConstraints derives the ad frame
     * size from it.
     */
    var screenWidth = 0

    /**
     * Holds the controller from the last native ad show that returned one; showAd keeps the
     * earlier controller when a new show returns null, and onDestroy destroys it.
     */
    var adView: InterstitialController? = null
    /**
     * The periodic refresh job; launchAdJob cancels and joins the old one before it starts
     * another, and hideAd cancels it.
     */
    var adJob: Job? = null

    /**
     * Casts the base binding, so it is usable only after createBinding has produced it; before
     * that the !! throws.
     */
    val playerBinding: PlayerBinding
        get() = binding!! as PlayerBinding

    /**
     * Each lookup sets id just before its call, so a null result leaves run with id still naming
     * that view. A view of the wrong type throws ClassCastException from the cast instead. The
     * CardView is checked but not kept.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558433, null, false)
        // Binds the layout by hand; the id of the first missing view is reported.
        var id = 2131362287
        run {
            val flContainer = ViewFinder.findChildViewById(id, view) as FrameLayout? ?: return@run
            id = 2131362423
            val clAd = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@run
            // The inflated root itself is cast, so the layout's top view must be a
            // ConstraintLayout.
            val root = view as ConstraintLayout
            id = 2131362477
            val clTop = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@run
            id = 2131362544
            ViewFinder.findChildViewById(id, view) as CardView? ?: return@run
            id = 2131362728
            val flAd = ViewFinder.findChildViewById(id, view) as FrameLayout? ?: return@run
            id = 2131362965
            val ivBrowser = ViewFinder.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = 2131362972
            val ivClose = ViewFinder.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = 2131362974
            val ivThumb = ViewFinder.findChildViewById(id, view) as ShapeableImageView? ?: return@run
            id = 2131363020
            val ivList = ViewFinder.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = 2131363031
            val ivMute = ViewFinder.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = 2131363058
            val ivShare = ViewFinder.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = 2131363076
            val ivTitleBack = ViewFinder.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = 2131363121
            val llControls = ViewFinder.findChildViewById(id, view) as LinearLayoutCompat? ?: return@run
            id = 2131363176
            val llOrientation = ViewFinder.findChildViewById(id, view) as LinearLayoutCompat? ?: return@run
            id = 2131363609
            val rlAd = ViewFinder.findChildViewById(id, view) as RelativeLayout? ?: return@run
            id = 2131363875
            val tvTitle = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = 2131364155
            val playerView = ViewFinder.findChildViewById(id, view) as GesturePlayerView? ?: return@run
            // Returning here skips the throw below; only an early return@run reaches it.
            return PlayerBinding(
                root, flContainer, clAd, clTop, flAd, ivBrowser, ivClose, ivThumb, ivList,
                ivMute, ivShare, ivTitleBack, llControls, llOrientation, rlAd, tvTitle, playerView
            )
        }
        // getResourceName gives the full package:type/name form of the id, which goes into the
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the same VideoViewModel survives
     * recreation; callers cast viewModel back to VideoViewModel.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this)[VideoViewModel::class.java]
    }

    /**
     * Without a "data" extra the screen finishes at once. Otherwise the extra must be a FileItem,
     * or the cast throws.
     */
    override fun initViews() {
        val serializableExtra = intent.getSerializableExtra("data")
        if (serializableExtra == null) {
            finish()
            return
        }
        val d = serializableExtra as FileItem
        videoPath = intent.getStringExtra("videoPath") ?: ""
        refreshVideoTitle()
        // Each of the four lifecycle hooks gets its own BrowseVideoActivityHolder around this
        // activity.
        videoPlayViewHolder.apply {
            this.onStartListener = BrowseVideoActivityHolder(this@BrowseVideoActivity)
            onResumeListener = BrowseVideoActivityHolder(this@BrowseVideoActivity)
            onPauseListener = BrowseVideoActivityHolder(this@BrowseVideoActivity)
            onStopListener = BrowseVideoActivityHolder(this@BrowseVideoActivity)
        }
        val path = videoPath
        val seek = intent.getLongExtra("seek", 0L)
        // Only resume from a position when the caller passed one.
        val seekPosition = if (!intent.hasExtra("seek")) null else seek
        videoPlayViewHolder.videoPath = path
        // Example: seek=5000 in the intent starts playback at 5000; with no extra, null is passed;
        // an explicit seek=0 passes 0, not null.
        videoPlayViewHolder.loadAndStartVideo(seekPosition)
        // Checks the file after the load call; if the file no longer exists, the confirm dialog is
        // shown over the player.
        showVideoMissingDialog()
        val vm = viewModel as VideoViewModel
        val videoKey = videoKey
        // Runs on the IO dispatcher in the view model's scope, so it is cancelled when the view
        // model is cleared, not when the activity is recreated.
        vm.viewModelScope.launch(Dispatchers.IO) { MediaListRefresher(vm, videoKey) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the top margin, the orientation icon and the ad frame size after a
        // configuration change handled by this activity.
        updateOrientationUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last native ad controller after the base teardown has run.
        adView?.destroy()
    }

    override fun finish() {
        // Saves playback state before every finish, so the early finish in initViews also needs
        // videoPlayViewHolder to exist.
        videoPlayViewHolder.savePlaybackState()
        super.finish()
    }

    /**
     * Counts this screen in BrowserHelpers.resumedScreens, makes the status bar transparent and
     * builds the player holder. Each button gets its own VideoActionHandler code: orientation 0,
     * title back 1, mute 2, browser 3, list 5, share 6, close 7.
     */
    override fun initData(bundle: Bundle?) {
        BrowserHelpers.resumedScreens++
        CursorUtil.setStatusBarColor(window, Color.TRANSPARENT)
        val w = window
        val view = w.decorView
        var flags = view.systemUiVisibility
        // Clears only the light-status-bar bit and keeps the other visibility flags, so status bar
        // icons are drawn light.
        flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        view.systemUiVisibility = flags
        // When isMiuiRom reports true, a vendor flag is read by reflection and passed with 0 to
        // the window's setExtraFlags. A missing class, field or method throws, and the error is
        // only printed.
        if (SystemPropertyUtil.isMiuiRom()) {
            val clazz: Class<out Window?> = w.javaClass
            try {
                val layoutParams =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val m = clazz.getMethod(
                    "setExtraFlags",
                    *arrayOf<Class<*>?>(
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                )
                m.invoke(w, 0, darkModeFlag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs before videoPlayViewHolder exists; updateOrientationUi touches only the binding.
        updateOrientationUi()
        isPlaylist = intent.getBooleanExtra("KEY_PLAYLIST", false)
        playerBinding.playerView.setBrightnessControl(ActivityState(this))
        // Must be set here, because initViews assigns its listeners and starts playback through
        // it.
        videoPlayViewHolder = VideoPlayViewHolder(this, playerBinding.root)
        val exoPlayBinding =
            PlayerControlsBinding.bind(playerBinding.playerView.findViewById(R.id.playerControls))
        val navColor = getColor(R.color.white)
        window.navigationBarColor = navColor
        exoPlayBinding.exoPlayOrientation.setOnClick(VideoActionHandler(this, 0))
        exoPlayBinding.exoPlayLock.setOnClick(VideoLockClick(this, exoPlayBinding))
        playerBinding.ivTitleBack.setOnClick(VideoActionHandler(this, 1))
        playerBinding.ivMute.setOnClick(VideoActionHandler(this, 2))
        playerBinding.ivBrowser.setOnClick(VideoActionHandler(this, 3))
        playerBinding.ivList.setOnClick(VideoActionHandler(this, 5))
        playerBinding.ivShare.setOnClick(VideoActionHandler(this, 6))
        // screenWidth has to be set before updateLayoutConstraints reads it on the next line.
        screenWidth = this.resources.displayMetrics.widthPixels
        updateLayoutConstraints()
        playerBinding.ivClose.setOnClick(VideoActionHandler(this, 7))
    }

    /**
     * Sizes the ad frame to the screen width minus 31dp on each side, at a 298:162 width-to-height
     * ratio. Example: 1080 px at density 3 gives padding 93, width 1080 - 186 = 894 and height 894
     * * 162 / 298 = 486. runCatching swallows any exception inside.
     */
    fun updateLayoutConstraints() {
        runCatching {
            val constraintSet = ConstraintSet()
            constraintSet.clone(playerBinding.clAd)
            val padding = (31 * this.resources.displayMetrics.density).toInt()
            val width = screenWidth - (padding * 2)
            constraintSet.getConstraint(R.id.flAd).layout.mWidth = width
            constraintSet.getConstraint(R.id.flAd).layout.mHeight =
                (width * 162.0 / 298.0).toInt()
            val clAd = playerBinding.clAd
            constraintSet.applyTo(clAd)
            clAd.setConstraintSet(null)
            clAd.requestLayout()
        }
    }

    /**
     * Shows the last path segment of videoPath as the title and hides the orientation row.
     * Example: "/storage/a/b.mp4" shows "b.mp4", and an empty path shows an empty title. The
     * remaining video info loads in the background through VideoInfoLoader.
     */
    fun refreshVideoTitle() {
        val fileSize = System.currentTimeMillis()
        val size = File(videoPath)
        playerBinding.tvTitle.text = size.name
        playerBinding.llOrientation.visibility = View.GONE
        scope.launch { VideoInfoLoader(this@BrowseVideoActivity).load() }
    }

    /**
     * Returns while adEnabled is true, hides rlAd for a USER_LEVEL above 0, and returns while
     * BaseApplication is not initialized. Otherwise it requests a native ad into rlAd, then
     * launches a BrowseVideoCoroutine in the lifecycle scope.
     */
    fun showAd(isClick: Boolean) {
        if (adEnabled) return
        val level = KeyValueStore.getInt("USER_LEVEL", 0)
        if (level > 0) {
            playerBinding.rlAd.visibility = View.GONE
            return
        }
        if (!BaseApplication.isInitialized) return
        val netSpeed = SystemClock.elapsedRealtime()
        playerBinding.clAd.visibility = View.VISIBLE
        val native = AdManager.adConfig
        val interstitialController = AdManager.showNativeAd(
            this, playerBinding.rlAd, "Ad_Player_Pause", R.layout.ad_native_player, isClick, BrowseAdCallback(this)
        )
        if (interstitialController != null) {
            adView = interstitialController
        }
        // Example: if the first show returns null, adView stays null and clAd is hidden; if a
        // later show returns null, the earlier controller is kept and clAd stays visible.
        val isNotAdsAdd = adView == null
        playerBinding.clAd.visibility = if (!isNotAdsAdd) View.VISIBLE else View.GONE
        lifecycleScope.launch { BrowseVideoCoroutine(this@BrowseVideoActivity) }
    }

    /**
     * Hides the ad panel and cancels the refresh job; adJob keeps the cancelled job, so the next
     * launchAdJob join finishes quickly.
     */
    fun hideAd() {
        playerBinding.clAd.visibility = View.GONE
        adJob?.cancel()
    }

    /**
     * Releases the current player first, then reloads the same path from position 0 and refreshes
     * the title and the missing-file check.
     */
    fun reloadVideo() {
        videoPlayViewHolder.playHelper.release()
        val controller = videoPath
        videoPlayViewHolder.apply {
            this.videoPath = controller
            loadAndStartVideo(0L)
        }
        refreshVideoTitle()
        showVideoMissingDialog()
    }

    /**
     * Puts clTop below the status bar. It picks the orientation icon and row direction from
     * requestedOrientation, not from the current configuration, so any value other than
     * SCREEN_ORIENTATION_PORTRAIT, including unspecified, takes the second branch.
     */
    fun updateOrientationUi() {
        val params = playerBinding.clTop.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, CursorUtil.getStatusBarHeight(), 0, 0)
        val exoPlayBinding =
            PlayerControlsBinding.bind(playerBinding.playerView.findViewById(R.id.playerControls))
        if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            (exoPlayBinding.exoPlayOrientation as AppCompatImageView).setImageResource(R.drawable.ic_orientation_change)
            playerBinding.llOrientation.orientation = LinearLayoutCompat.VERTICAL
        } else {
            (exoPlayBinding.exoPlayOrientation as AppCompatImageView).setImageResource(R.drawable.ic_orientation_change_portrait)
            playerBinding.llOrientation.orientation = LinearLayoutCompat.HORIZONTAL
        }
        // updateLayoutConstraints already catches its own errors; this catch only prints anything
        // that escapes it.
        try {
            updateLayoutConstraints()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Does nothing while the file exists. Otherwise it shows a ConfirmDialog with delete and
     * cancel labels, and ActivityAction code 1 handles the confirm.
     */
    fun showVideoMissingDialog() {
        val file = File(videoPath)
        if (file.exists()) return
        val title = getString(R.string.video_file_not_exist)
        val desc = getString(R.string.video_file_is_deleted)
        val cancelText = getString(R.string.cancel)
        val deleteText = getString(R.string.str_delete)
        ConfirmDialog().apply {
            setTitleAndDesc(title, desc)
            setButtonTexts(deleteText, cancelText)
            onConfirm = ActivityAction(this@BrowseVideoActivity, 1)
            this.show(supportFragmentManager)
        }
    }

    /**
     * In landscape a back press first requests portrait and continues with ActivityAction code 4.
     * In portrait it saves playback state and continues with code 5. Both branches ask
     * AdManager.showInsert whether a back interstitial will show.
     */
    override fun onBackPressed() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val b = AdManager.showInsert(this, "Player_Back_Insert", false, false, null, true, 28)
            val onDone = ActivityAction(this, 4)
            // Shows a loading dialog while the back interstitial is pending; otherwise goes on at once.
            if (!PlayerBackUtil.isShowing) {
                // The ref carries the loading dialog to BackAdCoroutine together with the onDone
                // action.
                val dialogRef = Ref.ObjectRef<LoadingDialog>()
                if (b) {
                    PlayerBackUtil.isShowing = true
                    val dialog = LoadingDialog(this)
                    dialog.cancelable = false
                    dialogRef.element = dialog
                    try {
                        dialog.show()
                    } catch (e: Throwable) {
                        // If the dialog cannot be shown, the flag is cleared, but the coroutine
                        // below still launches with the unshown dialog in the ref.
                        PlayerBackUtil.isShowing = false
                    }
                    // Launched on a main scope from CoroutineScopes, not on this activity's
                    // lifecycle scope.
                    CoroutineScopes.mainScope().launch { BackAdCoroutine(dialogRef, onDone) }
                } else {
                    PlayerBackUtil.isShowing = false
                    onDone.invoke()
                }
            }
        } else {
            videoPlayViewHolder.savePlaybackState()
            val b = AdManager.showInsert(this, "Player_Back_Insert", false, false, null, true, 28)
            val onDone = ActivityAction(this, 5)
            // While PlayerBackUtil.isShowing is already true the whole block is skipped, so a
            // repeated back press during a pending interstitial does nothing.
            if (!PlayerBackUtil.isShowing) {
                val dialogRef = Ref.ObjectRef<LoadingDialog>()
                if (b) {
                    PlayerBackUtil.isShowing = true
                    val dialog = LoadingDialog(this)
                    dialog.cancelable = false
                    dialogRef.element = dialog
                    try {
                        dialog.show()
                    } catch (e: Throwable) {
                        PlayerBackUtil.isShowing = false
                    }
                    CoroutineScopes.mainScope().launch { BackAdCoroutine(dialogRef, onDone) }
                } else {
                    PlayerBackUtil.isShowing = false
                    onDone.invoke()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val c = BaseApplication.screenReceiver
        if (BaseApplication.isInitialized == true) {
            // Requests the pause ad with isClick false each time the screen resumes after the app
            // is initialized.
            showAd(false)
        }
    }

    /**
     * Opens the list sheet on the playlist tab when KEY_PLAYLIST was set and on the folder tab
     * otherwise. It passes the current path and the view model's two list states, each empty when
     * null.
     */
    fun showPlayerListDialog() {
        val initialFilter = if (isPlaylist) "TAB_PLAYLIST" else "TAB_FOLDER"
        try {
            val sheet = PlaylistSheetFragment()
            sheet.initialTab = initialFilter
            sheet.initialTitle = null
            sheet.initialSubtitle = videoPath
            sheet.panelItems = (viewModel as VideoViewModel).loadingState.value.orEmpty()
            sheet.subscriptionItems = (viewModel as VideoViewModel).errorState.value.orEmpty()
            sheet.onSortChanged = PlaybackModeController(this, 3)
            sheet.show(supportFragmentManager)
        } catch (e: Throwable) {
            // The list sheet is optional; a failure to show it is ignored.
        }
    }

    // Lets the back callbacks fall through to the default back handling.
    fun superOnBackPressed() {
        // Runs the base back handling directly, with no ad or orientation step.
        super.onBackPressed()
    }

    suspend fun launchAdJob() {
        // Waits for the previous refresh job to finish cancelling before the new one starts.
        adJob?.cancelAndJoin()
        adJob = lifecycleScope.launch { PeriodicRefreshCoroutine(this@BrowseVideoActivity).run(this) }
    }

    /** Static forms of the members above, as the screen's callbacks call them. */
    companion object {
        @JvmStatic
        fun showPlayerListDialog(activity: BrowseVideoActivity) = activity.showPlayerListDialog()

        @JvmStatic
        fun invokeSuperOnBackPressed(activity: BrowseVideoActivity) = activity.superOnBackPressed()

        /**
         * Suspends, so it can only be called from a coroutine.
         */
        @JvmStatic
        suspend fun launchAdJob(activity: BrowseVideoActivity) = activity.launchAdJob()
    }
}
