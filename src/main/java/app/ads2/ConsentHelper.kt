/*
 * Runs the User Messaging Platform consent flow for one activity. requestConsent refreshes consent
 * information, optionally with test-device debug settings. It then either loads and shows the form
 * if one is required, or reports at once. The success and failure paths each end in one
 * onConsentInfoUpdated call.
 */
package app.ads2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentInformation

class ConsentHelper(activity: FragmentActivity) {
    val activity: Activity = activity
    val consentForm: ConsentInformation? = UserMessagingPlatform.getConsentInformation(activity)

    fun requestConsent(testDeviceId: String?, loadForm: Boolean, onConsentGatheringCompleteListener: ConsentInfoCallback) {
        val builder = com.google.android.ump.ConsentRequestParameters.Builder()
        // Debug settings are attached only for a non-null, non-empty hashed device id.
        if (testDeviceId != null && testDeviceId.length != 0) {
            val debugSettings = com.google.android.ump.ConsentDebugSettings.Builder(activity)
            debugSettings.setDebugGeography(1)
            debugSettings.addTestDeviceHashedId(testDeviceId)
            builder.setConsentDebugSettings(debugSettings.build())
        }
        val params = builder.build()
        consentForm?.requestConsentInfoUpdate(
            activity, params,
            {
                // With loadForm false, the form is never shown and the listener receives null as
                // its error.
                if (loadForm) {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                        onConsentGatheringCompleteListener.onConsentInfoUpdated(it)
                    }
                } else {
                    onConsentGatheringCompleteListener.onConsentInfoUpdated(null)
                }
            },
            { onConsentGatheringCompleteListener.onConsentInfoUpdated(it) }
        )
    }
}
