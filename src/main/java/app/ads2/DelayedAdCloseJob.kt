/*
 * Waits 5 seconds. If the open ad is still showing, it flags the ad as loaded and asks any
 * listener to retry on an empty URL.
 */
package app.ads2

import app.browser.init.ConsentInfoListener
import com.x.secret.browser.mediation.StartOpenAdActivity
import kotlinx.coroutines.delay

class DelayedAdCloseJob(private val listener: ConsentInfoListener?) {

    suspend fun run() {
        delay(5000)
        if (StartOpenAdActivity.openAdShowing) {
            StartOpenAdActivity.openAdLoaded = true
            listener?.retryIfUrlEmpty()
        }
    }
}
