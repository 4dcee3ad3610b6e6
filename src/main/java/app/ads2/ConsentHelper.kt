package app.ads2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.listeners.CompleteListener
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzj

class ConsentHelper(activity: FragmentActivity) {
    val activity: Activity = activity
    /**
     * When this is null, requestConsent builds its parameters but requests nothing.
     */
    val consentForm: zzj? = zza.zza(activity).zzb()

    fun requestConsent(testDeviceId: String?, loadForm: Boolean, onConsentGatheringCompleteListener: TabCallback) {
        val builder = com.bumptech.glide.manager.s_2(8, 0)
        // A non-empty test device id adds debug settings for that device. A null or empty id skips
        // them.
        if (testDeviceId != null && testDeviceId.length != 0) {
            val debugSettings = gb.a_2(activity)
            debugSettings.a = 1
            debugSettings.b.add(testDeviceId)
            builder.w_3 = debugSettings.a()
        }
        val params = gb.i_2(builder)
        consentForm?.requestConsentInfoUpdate(
            activity, params,
            com.google.firebase.messaging.i_2(loadForm, onConsentGatheringCompleteListener, this),
            CompleteListener(onConsentGatheringCompleteListener, 29)
        )
    }
}
