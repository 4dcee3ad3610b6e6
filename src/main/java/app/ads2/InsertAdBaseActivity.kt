/*
 * Hosts a native interstitial for the scene id passed in the intent. If the interstitialLoaded
 * flag is set, onCreate leaves at once. Otherwise it inflates the layout, wraps the loaded native
 * ad in a NativeAdContainer and hands it to the native holder with an AdShowCallback, recording
 * per-scene results on AdManager. With no loaded ad, it closes through the callback and calls
 * reloadNative. After setup, a 5-second FinishIfNotShownJob always starts, and onStop clears
 * insertShowing and destroys the controller.
 */
package app.ads2

import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ads.NativeAdContainer
import app.ads3.InterstitialController
import format.TemperatureFormat
import app.util.CursorUtil
import app.download.ViewFinder
import app.push2.PushNotifier2
import app.ui.binding.TaggedViewBinding
import com.mitavio.sdk.api.nativead.AdIconView
import com.mitavio.sdk.api.nativead.MediaView
import com.x.secret.browser.mediation.InsertAdActivity
import kotlinx.coroutines.launch

abstract class InsertAdBaseActivity : AppCompatActivity() {

    var nativeAd: InterstitialController? = null
    var closeRequested = false

    lateinit var binding: TaggedViewBinding

    /**
     * This is final, so subclasses inherit the whole flow and cannot override it.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an interstitial is already loaded, that flag is consumed and the activity finishes
        // without showing anything.
        InsertAdActivity.interstitialShowing = false
        if (InsertAdActivity.interstitialLoaded) {
            InsertAdActivity.interstitialLoaded = false
            finish()
            return
        }
        CursorUtil.setStatusBarTheme(window, !PushNotifier2.isDarkMode())
        val root = layoutInflater.inflate(2131558447, null, false)
        // A missing ad container fails with a NullPointerException naming the resource, before any
        // AdManager state changes.
        val adLayout = ViewFinder.findChildViewById(2131363609, root) as RelativeLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(2131363609)
            )
        binding = TaggedViewBinding(root as ConstraintLayout, adLayout, 0)
        setContentView(root)
        // The success branch overwrites this with the show result, and FinishIfNotShownJob and
        // onStop reset it to false.
        AdManager.insertShowing = true
        val sceneId = intent.getStringExtra("INSERT_POSITION_ID") ?: ""
        val container = binding.mainLayout as RelativeLayout
        val showCallback = AdShowCallback(this, sceneId)
        val adController = try {
            // Only an ad already loaded in the holder is shown here; this path loads nothing.
            if (AdManager.getNativeHolder().getLoadedAd() != null) {
                val adView = LayoutInflater.from(this).inflate(2131559061, null)
                val titleView = adView.findViewById<TextView>(2131361879)
                val descView = adView.findViewById<TextView>(2131361871)
                val ctaView = adView.findViewById<Button>(2131361869)
                val mediaView = adView.findViewById<MediaView>(2131361877)
                val adContainer = NativeAdContainer(this)
                val iconView = adView.findViewById<AdIconView>(2131361873)
                val flagView = adView.findViewById<View>(2131361872)
                adContainer.addView(adView)
                adContainer.setTitleView(titleView)
                adContainer.setDescView(descView)
                adContainer.setAdIconView(iconView)
                adContainer.setCallToActionView(ctaView)
                adContainer.setMediaView(mediaView)
                adContainer.setAdFlagView(flagView)
                container.visibility = View.VISIBLE
                AdManager.getNativeHolder().trackScene(sceneId)
                // The returned controller is kept so onStop can destroy it; a null return counts
                // as a failed show.
                val controller = AdManager.getNativeHolder().show(this, container, adContainer, sceneId, TemperatureFormat(showCallback, 0))
                val shown = controller != null
                // Each scene set that contains the id records the result in its own flag. For
                // example, an id in both stopInsertScenes and allFinishScenes sets both
                // stopInsertLoaded and resultInsertLoaded.
                if (AdManager.stopInsertScenes.contains(sceneId)) {
                    AdManager.stopInsertLoaded = shown
                }
                if (AdManager.finishInsertScenes.contains(sceneId)) {
                    AdManager.finishInsertLoaded = shown
                }
                if (AdManager.allFinishScenes.contains(sceneId)) {
                    AdManager.resultInsertLoaded = shown
                }
                AdManager.insertShowing = shown
                controller
            } else {
                // The callback sets closeRequested, queues a placement request and finishes, then
                // the reload is requested.
                showCallback.onAdClosed()
                AdManager.reloadNative()
                AdManager.getNativeHolder().trackScene(sceneId)
                null
            }
        } catch (t: Throwable) {
            // After a failure, the controller stays null, so the delayed job finishes the activity
            // unless a callback already set closeRequested.
            AdManager.reloadNative()
            null
        }
        val ad = adController
        if (ad != null) {
            nativeAd = ad
        }
        // Because this runs in lifecycleScope, the delayed finish is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            FinishIfNotShownJob(this@InsertAdBaseActivity).run()
        }
    }

    final override fun onStop() {
        super.onStop()
        AdManager.insertShowing = false
        // The controller is destroyed on every stop, including when the activity only goes to the
        // background.
        nativeAd?.destroy()
    }
}
