/*
 * Decides how the consent step ends once consent info has updated. It either calls
 * activity.onConsentFinished(false) right away or first runs the UMP consent form and calls it
 * when the form is dismissed. Nothing happens if the activity is going away or consentReady is
 * already set. retryIfUrlEmpty calls proceedAfterConsent(true) on its own path. show() only clears
 * awaitingPermission.
 */
package app.browser.init

import app.ads2.ConsentInfoCallback
import app.analytics.AnalyticsReporter
import app.core.KeyValueStore
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.init.InitActivity

class ConsentInfoListener(private val activity: InitActivity) : ConsentInfoCallback {

    override fun onConsentInfoUpdated(formError: FormError?) {
        if (activity.isDestroyed || activity.isFinishing) return
        // Once consentReady is set, later callbacks do nothing, so the flow cannot finish twice.
        if (activity.consentReady) return
        if (formError != null) {
            activity.onConsentFinished(false)
            return
        }
        if (activity.adHelper.consentForm?.canRequestAds() == true) {
            activity.onConsentFinished(false)
            return
        }
        // A null consentForm makes this false, like a NOT_REQUIRED status, and goes to the else
        // branch. Only REQUIRED logs the event, stores SHOW_GDPR_DIALOG and waits for the form.
        if (activity.adHelper.consentForm?.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        ) {
            AnalyticsReporter.trackEvent("XB_Gdpr_show")
            KeyValueStore.putValue(true, "SHOW_GDPR_DIALOG")
            // Loads the consent form and shows it if it is required
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                object : ConsentForm.OnConsentFormDismissedListener {
                    override fun onConsentFormDismissed(consentFormError: FormError?) =
                        activity.onConsentFinished(false)
                },
            )
        } else {
            activity.onConsentFinished(false)
        }
    }

    /** Proceeds after consent when no URL is pending and [MainActivity.deferIntent] is not set. */
    fun retryIfUrlEmpty() {
        val urlEmpty = activity.pendingUrl.isNullOrEmpty()
        if (urlEmpty && !MainActivity.deferIntent) {
            activity.proceedAfterConsent(true)
        }
    }

    override fun show() {
        activity.awaitingPermission = false
    }
}
