/*
 * Runs the cleaning screen. It takes the pending paths from DebugFlags and the size from the
 * intent. If the size is zero, it deletes those paths in the background and goes straight to a
 * short Lottie sequence. Otherwise it plays colour and fade animations while runCleanResult runs
 * in lifecycleScope. The public flags cleaning, cleanOver and cleanFinished let the helpers that
 * are given this activity tell whether both the animation and the work have ended. A saved state
 * with cleanOver set skips all of this: it only resets the display and finishes after a delay.
 */
package com.x.secret.browser.ui.garbage.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import util.SizeTextUtil
import app.bridge.formatStat
import app.bridge.toCacheStat
import app.core.KeyValueStore
import app.util.Toasts
import app.download.ViewFinder
import app.lifecycle.BaseActivity
import app.lifecycle.NoViewModel
import app.ui.binding.GarbageNextBinding
import androidx.viewbinding.ViewBinding
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R
import errors.ErrorReporter
import garbage.DebugFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.ViewModelProvider as ViewModelGetter
import numbers.NumberRounder
import app.garbage.ui.GarbageAnimatorListener
import app.garbage.ui.GarbageStepRunnable
import app.garbage.ui.finishAfterDelay
import app.garbage.ui.runCleanResult
import app.coroutines.CoroutineScopes
import app.util.CursorUtil

class GarbageNextActivity : BaseActivity<ViewBinding, ViewModel>() {

    /**
     * Filled once from DebugFlags.pendingPaths in initViews; deletePaths walks it on the IO
     * dispatcher.
     */
    val paths = mutableListOf<String>()

    var cleaning = false

    var cleanOver = false

    var cleanFinished = false

    /**
     * The bytes to clean, from EXTRA_TRASH_SIZE. It is saved in onSaveInstanceState and restored
     * in initData.
     */
    var totalSize = 0L

    var excellentState = false

    override fun createViewModel(): ViewModel {
        return ViewModelGetter(this).get(NoViewModel::class.java)
    }

    override fun initViews() {
        // When cleanOver is true, the animations and the deletion are skipped entirely.
        if (cleanOver) {
            return
        }
        val c0: GarbageNextBinding = binding!! as GarbageNextBinding
        SizeTextUtil.bindLottie(c0.lottieClean, this, lifecycle)
        paths.addAll(DebugFlags.pendingPaths.orEmpty())
        // The shared list is cleared right after it is copied, so a later initViews finds no
        // pending paths and cannot delete the same ones again.
        DebugFlags.pendingPaths = null
        totalSize = intent.getLongExtra("EXTRA_TRASH_SIZE", 0L)
        excellentState = intent.getBooleanExtra("EXTRA_EXCELLENT_STATE", false)
        val stat = totalSize.toCacheStat
        val c = binding!! as GarbageNextBinding
        c.sizeText.setText(stat.formatStat)
        val c2 = binding!! as GarbageNextBinding
        c2.unitText.setText(stat.key)
        // Zero size: there is no colour animation. Any paths are still deleted in the background,
        // and setupLottie moves straight to the delete animation.
        if (totalSize == 0L) {
            val c3 = binding!! as GarbageNextBinding
            c3.contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bz))
            val c4 = binding!! as GarbageNextBinding
            c4.statusText.setText(R.string.asl)
            if (paths.isNotEmpty()) {
                // Deletion runs on Dispatchers.IO, away from the main thread; the job belongs to
                // lifecycleScope.
                lifecycleScope.launch(Dispatchers.IO) {
                    deletePaths(this@GarbageNextActivity)
                }
            }
            setupLottie()
        } else {
            val color1 = ContextCompat.getColor(this, R.color.mi)
            val color2 = ContextCompat.getColor(this, R.color.mh)
            val color3 = ContextCompat.getColor(this, R.color.mf)
            val color4 = ContextCompat.getColor(this, R.color.me)
            val color5 = ContextCompat.getColor(this, R.color.mg)
            // The five colours are spread evenly over 3000 ms, so each of the four steps between
            // neighbours takes 750 ms, with ArgbEvaluator blending each channel.
            val valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), color1, color2, color3, color4, color5).apply {
                duration = 3000L
                addUpdateListener { (binding!! as GarbageNextBinding).contentLayout.setBackgroundColor((animatedValue as Int)) }
                SizeTextUtil.bindAnimator(this, lifecycle)
                start()
            }
            val valueAnimator2 = ValueAnimator().apply {
                // Runs from 1 down to 0 over 3000 ms.
                setFloatValues(1.0f, 0.0f)
                interpolator = AccelerateDecelerateInterpolator()
                duration = 3000L
                addUpdateListener {
                    val floatValue = animatedValue as Float
                    val c5 = binding!! as GarbageNextBinding
                    // At value 0.5, unitText is 0.8 + 0.1 = 0.9 and statusText is 0.5 + 0.2 = 0.7.
                    // At the end they sit at 0.8 and 0.4.
                    c5.unitText.alpha = 0.8f + 0.2f * floatValue
                    c5.statusText.alpha = floatValue + 0.4f * (1.0f - floatValue)
                }
                addListener(object : AnimatorListenerAdapter() {
                    // Lottie playback starts only once the fade has ended, so the listener added
                    // below sees the first stage end after it.
                    override fun onAnimationEnd(animator: Animator) { (binding!! as GarbageNextBinding).lottieClean.playAnimation() }
                })
                SizeTextUtil.bindAnimator(this, lifecycle)
                start()
            }
            // The first stage's end and the deletion's end each check the other (cleanFinished,
            // cleaning); whichever comes last moves on to setupLottie.
            c0.lottieClean.addAnimatorListener(GarbageAnimatorListener(this, 0))
            lifecycleScope.launch {
                runCleanResult(this@GarbageNextActivity)
            }
        }
    }

    override fun createBinding(): ViewBinding {
        // Looks up the four views one by one. missingId always names the first one not found, so
        // the exception reports exactly which view the layout lacks.
        val inflate: View = layoutInflater.inflate(R.layout.s9, null, false)
        val layout = inflate as ConstraintLayout
        // id of the view that is looked up last, reported when it is missing
        var missingId = R.id.u3
        val lottieClean = ViewFinder.findDownloadView(R.id.u3, inflate) as LottieAnimationView?
        if (lottieClean != null) {
            missingId = R.id.a5w
            val statusText = ViewFinder.findDownloadView(R.id.a5w, inflate) as TextView?
            if (statusText != null) {
                missingId = R.id.acm
                val sizeText = ViewFinder.findDownloadView(R.id.acm, inflate) as TextView?
                if (sizeText != null) {
                    missingId = R.id.ahg
                    val unitText = ViewFinder.findDownloadView(R.id.ahg, inflate) as TextView?
                    if (unitText != null) {
                        return GarbageNextBinding(layout, layout, lottieClean, statusText, sizeText, unitText)
                    }
                }
            }
        }
        val name: String = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + name)
    }

    override fun onBackPressed() {
        // Back only shows a toast and never calls super, so Back cannot leave this screen.
        Toasts.show(R.string.ax9, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the size and cleanOver are saved; if cleanOver was false, initData treats the
        // restore like a fresh start.
        outState.putLong("STATE_TOTAL_SIZE", totalSize)
        outState.putBoolean("STATE_CLEAN_OVER", cleanOver)
        super.onSaveInstanceState(outState)
    }

    override fun initData(bundle: Bundle?) {
        CursorUtil.setStatusBarColor(window, ContextCompat.getColor(applicationContext, R.color.bz))
        CursorUtil.setLightStatusBar(window, false)
        // The also assigns cleanOver from the bundle before the check, so it is set even when it
        // reads false; with no bundle, it stays false.
        if (bundle != null && bundle.getBoolean("STATE_CLEAN_OVER", false).also { cleanOver = it }) {
            totalSize = bundle.getLong("STATE_TOTAL_SIZE", 0L)
            resetProgress()
            return
        }
        // Records the clean time and DebugFlags.leftoverSize() under fixed keys; putValue takes
        // the value before the key.
        KeyValueStore.putValue(System.currentTimeMillis(), "last_clean_time")
        KeyValueStore.putValue(DebugFlags.leftoverSize(), "LAST_CLEAN_LEFT")
        CoroutineScopes.appScope().launch { }
    }

    /** Runs the action once the screen is resumed (at once when it already is). */
    fun runTask(action: () -> Unit) = runWhenResumed(action)

    /**
     * Shows zero, clears the scan state in DebugFlags, and then lets finishAfterDelay close the
     * screen.
     */
    fun resetProgress() {
        val c0 = binding!! as GarbageNextBinding
        c0.sizeText.text = "0"
        DebugFlags.reset()
        lifecycleScope.launch { finishAfterDelay(this@GarbageNextActivity) }
    }

    fun setupLottie() {
        val c0 = binding!! as GarbageNextBinding
        val lottieView: View = c0.lottieClean
        val layoutParams = lottieView.layoutParams as ViewGroup.LayoutParams
        // The width is set through ViewFinder.dp(234) and NumberRounder.round; the height is left
        // as it was.
        layoutParams.width = NumberRounder.round(ViewFinder.dp(234))
        lottieView.layoutParams = layoutParams
        val c1 = binding!! as GarbageNextBinding
        c1.lottieClean.apply {
            setAnimation(R.raw.lottie_file_delete)
            // setMaxProgress(0.5f) stops playback halfway through the file, and repeatCount 0
            // plays it only once.
            setMaxProgress(0.5f)
            repeatCount = 0
        }
        // GarbageStepRunnable(this, 1) goes through runTask, so it runs only when the screen is
        // resumed.
        runTask(GarbageStepRunnable(this, 1))
    }

    companion object {
        @JvmStatic
        fun deletePaths(activity: GarbageNextActivity) {
            // Deletes each non-empty path through DebugFlags.deletePath, skipping null or empty
            // ones. A failure, including OutOfMemoryError, stops the loop, is printed and
            // reported, and does not reach the coroutine.
            try {
                for (path in activity.paths) {
                    if (!TextUtils.isEmpty(path)) {
                        DebugFlags.deletePath(path)
                    }
                }
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                ErrorReporter.report(e)
            } catch (e: Throwable) {
                e.printStackTrace()
                ErrorReporter.report(e)
            }
        }
    }
}
