package com.x.secret.browser.ui.scan

import android.Manifest
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import app.ads3.BidAdBase
import app.bridge.setClickListener
import app.core.KeyValueStore
import app.errors.ErrorReporter
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.push2.PushNotifier2
import app.scan.BannerVisibilityUpdater
import app.scan.ImageAnalyzer
import app.scan.ScanAnimatorListener
import app.scan.ScanClickAction
import app.scan.ScanDemoPopupFragment
import app.scan.ScanEventHandler
import app.scan.ScanPermissionType
import app.scan.SuccessCallback
import app.scan.initializeScanActivity
import app.scan.pollBanner
import app.scan.runScanStartTask
import app.tabs.PermissionResultCallback
import app.ui.binding.ScanBinding
import app.util.CursorUtil
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * The QR / barcode scanner: live camera frames (CameraX) and a picked gallery image both go to
 * [scanBarcode]; the first code read opens [ScanResultActivity].
 */
class ScanActivity : BaseActivity<ScanBinding, ViewModelHolder>() {

    companion object {
        /** Set once the camera permission has been asked for, so a later denial shows the hint dialog. */
        const val KEY_CAMERA_ASKED = "SCAN_CAMERA_ASKED"

        /** Stops the running banner poller, then starts a new one. */
        @JvmStatic
        suspend fun restartScanJob(activity: ScanActivity) {
            activity.bannerJob?.cancelAndJoin()
            activity.bannerJob = activity.lifecycleScope.launch { pollBanner(activity) }
        }

        /** Shows the no-permission view in place of the camera controls. */
        @JvmStatic
        fun showNoPermissionView(activity: ScanActivity) {
            if (activity.isDestroyed || activity.isFinishing) return
            activity.binding.llNoPermission.visibility = View.VISIBLE
            activity.binding.ivFlash.visibility = View.GONE
        }

        @JvmStatic
        fun showPermissionTip(activity: ScanActivity) = showNoPermissionView(activity)
    }

    var bannerAd: BidAdBase? = null
    var bannerJob: Job? = null
    var cameraStarted = false
    var cameraProvider: ProcessCameraProvider? = null
    var cameraInfo: Camera? = null
    /** True once the camera has given a frame (or the controls were set up without it). */
    @Volatile
    var isCameraReady = false
    /** Set by the first code that opens the result screen; later codes are dropped. */
    val isResultHandled = AtomicBoolean(false)
    var downAnimator: ObjectAnimator? = null
    var upAnimator: ObjectAnimator? = null
    val scanAnimator get() = downAnimator
    val guideAnimator get() = upAnimator

    private val imageAnalyzer = ImageAnalyzer(this)
    /** Picks an image from the gallery (any image type); the result is scanned by [imageAnalyzer]. */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent(), imageAnalyzer)
    private val scanner = BarcodeScanning.getClient()
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(): ScanBinding = ScanBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        CursorUtil.setLightStatusBar(window, false)
        CursorUtil.setStatusBarColor(this, getColor(R.color.black))
        binding.root.setPadding(0, CursorUtil.statusBarHeight(), 0, 0)
    }

    override fun initViews() {
        binding.ivFlash.setClickListener(ScanEventHandler(this, 1))
        binding.tvTryThis.setClickListener(ScanEventHandler(this, 2))
        binding.ivAlbum.setClickListener(ScanEventHandler(this, 3))
        binding.ivBack.setClickListener(ScanEventHandler(this, 4))
        binding.ivGuide.setClickListener(ScanEventHandler(this, 8))
        binding.btnPermission.setClickListener(ScanEventHandler(this, 9))
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            startScan()
        } else if (KeyValueStore.getBoolean(KEY_CAMERA_ASKED, false)) {
            requestPermission(ScanPermissionType.DENIED)
        } else {
            requestCameraPermission()
        }
        lifecycleScope.launch { runScanStartTask(this@ScanActivity) }
    }

    /** Asks for the camera; a denial shows the no-permission view. */
    fun requestCameraPermission() = requestPermission(ScanPermissionType.FIRST_REQUEST)

    private fun requestPermission(type: ScanPermissionType) {
        KeyValueStore.putValue(true, KEY_CAMERA_ASKED)
        XXPermissions.with(this).permission(Manifest.permission.CAMERA)
            .request(PermissionResultCallback(1, this, type))
    }

    fun onCameraPermissionGranted() {
        if (isDestroyed || isFinishing) return
        binding.llNoPermission.visibility = View.GONE
        binding.ivFlash.visibility = View.VISIBLE
        startScan()
    }

    /** Gets the camera provider, then starts the camera and the scan line on the main thread. */
    fun startScan() {
        if (cameraStarted) return
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            // The future can complete after the screen has gone away.
            if (!isDestroyed && !isFinishing) {
                cameraStarted = true
                binding.scanFrame.post { startScanLine() }
                cameraProvider = future.get()
                startCamera()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /** Two lines run across the frame in turn: down, then up (mirrored). */
    private fun startScanLine() {
        if (isDestroyed || isFinishing) return
        binding.scanLineUp.scaleY = -1.0f
        val frameHeight = binding.scanFrame.height.toFloat()
        val lineHeight = binding.scanLine.height.toFloat()
        val distance = frameHeight - lineHeight
        downAnimator = ObjectAnimator.ofFloat(binding.scanLine, "translationY", 0.0f, distance).apply {
            duration = 1500L
            interpolator = AccelerateDecelerateInterpolator()
            addListener(ScanAnimatorListener(this@ScanActivity, binding, 0))
        }
        upAnimator = ObjectAnimator.ofFloat(binding.scanLineUp, "translationY", distance + lineHeight, -lineHeight).apply {
            duration = 1500L
            interpolator = AccelerateDecelerateInterpolator()
            addListener(ScanAnimatorListener(this@ScanActivity, binding, 1))
        }
        binding.scanLineUp.translationY = binding.scanFrame.top + frameHeight + lineHeight
        downAnimator?.start()
    }

    /** Binds preview and frame analysis of the back camera to this screen's lifecycle. */
    fun startCamera() {
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysis.setAnalyzer(analysisExecutor, imageAnalyzer)
        try {
            provider.unbindAll()
            val camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            cameraInfo = camera
            camera.cameraInfo.torchState.observe(this) { ScanEventHandler(this, 0).invoke(it) }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /** Binds the camera again (after the result screen or the demo popup), unless a code was taken. */
    fun rebindCamera() {
        if (isDestroyed || isFinishing || isResultHandled.get()) return
        if (cameraProvider != null) startCamera() else if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) startScan()
    }

    /** Shows the scan controls once; called from the analyzer thread for each frame. */
    fun setupControls() {
        if (isCameraReady) return
        isCameraReady = true
        runOnUiThread {
            if (!isDestroyed && !isFinishing) binding.llControls.visibility = View.VISIBLE
        }
    }

    /** Reads the codes in [image]; [frame] (a camera frame, null for a gallery image) is closed when done. */
    fun scanBarcode(image: InputImage, frame: ImageProxy?) {
        if (isResultHandled.get()) {
            frame?.close()
            return
        }
        scanner.process(image)
            .addOnSuccessListener(SuccessCallback(0, ScanEventHandler(this, 5)))
            .addOnFailureListener { ErrorReporter.report(it) }
            .addOnCompleteListener { frame?.close() }
    }

    fun updateFlashlightIcon(state: Int) {
        binding.ivFlash.isSelected = state == 1
    }

    /** The demo popup: offers to try scanning a sample code. */
    fun showRationaleDialog() {
        if (isDestroyed || isFinishing || CursorUtil.isDemoPopupShown || isResultHandled.get()) return
        val popup = ScanDemoPopupFragment()
        popup.onConfirmCallback = ScanClickAction(this, 0)
        popup.onDismissCallback = ScanClickAction(this, 1)
        popup.show(supportFragmentManager)
    }

    fun showBanner(hasNeedCountDown: Boolean) {
        // Users with a level above zero see no banner.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            binding.rlBanner.visibility = View.GONE
            return
        }
        if (!BaseApplication.isInitialized) return
        val banner = AdManager.showBanner(this, binding.rlBanner, "Ad_QR_Scanning_Banner", hasNeedCountDown, BannerVisibilityUpdater(this, 0))
        if (banner != null) bannerAd = banner
        binding.rlBanner.visibility = if (bannerAd != null) View.VISIBLE else View.GONE
        lifecycleScope.launch { initializeScanActivity(this@ScanActivity) }
    }

    override fun onResume() {
        super.onResume()
        showBanner(false)
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the result screen (the camera was unbound there) or from the settings page.
        isResultHandled.set(false)
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            binding.llNoPermission.visibility = View.GONE
            binding.ivFlash.visibility = View.VISIBLE
            rebindCamera()
        }
    }

    override fun onBackPressed() {
        ScanClickAction(this, 2).invoke()
    }

    fun onBackPressedSuper() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        downAnimator?.cancel()
        upAnimator?.cancel()
        bannerAd?.destroy()
        analysisExecutor.shutdown()
        scanner.close()
        super.onDestroy()
    }
}
