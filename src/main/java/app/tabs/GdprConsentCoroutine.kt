/*
 * Applies the saved consent string to Firebase Analytics consent and then reports the result. The
 * string is read from preferences under the package name as key, on the IO dispatcher. A missing
 * or empty value ends the run with no consent set and no event sent. Otherwise ConsentStore parses
 * the string, and a single granted or denied status follows from it.
 */
package app.tabs

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import com.google.firebase.analytics.FirebaseAnalytics
import consent.ConsentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType

class GdprConsentCoroutine(
    private val activity: FragmentActivity,
    private val preferences: SharedPreferences,
    private val packageName: String
) {
    suspend fun run() {
        // The null from getString falls back to the empty string, so both cases reach the early
        // return below.
        val savedString = withContext(Dispatchers.IO) {
            preferences.getString(packageName, "") ?: ""
        }

        if (savedString.isEmpty()) return

        val isPurpose1Allowed = ConsentStore.of(savedString).purposes().has(1)
        val isVendor755Allowed = ConsentStore.of(savedString).vendors().has(755)
        val isFeature755Allowed = ConsentStore.of(savedString).features().has(755)

        // Consent is granted only when purpose 1 and vendor 755 are both allowed.
        val consentStatus = if (isPurpose1Allowed && isVendor755Allowed) {
            ConsentStatus.GRANTED
        } else {
            ConsentStatus.DENIED
        }

        consentStatus.toString()

        val analytics = FirebaseAnalytics.getInstance(activity.applicationContext)

        // All four consent types get the same status. Denying either purpose 1 or vendor 755
        // therefore denies analytics and every ad type together.
        val consentMapping = mapOf(
            ConsentType.ANALYTICS_STORAGE to consentStatus,
            ConsentType.AD_STORAGE to consentStatus,
            ConsentType.AD_USER_DATA to consentStatus,
            ConsentType.AD_PERSONALIZATION to consentStatus
        )

        analytics.setConsent(consentMapping)
        // The event argument is the status name, so the report matches what was just passed to
        // setConsent.
        AnalyticsReporter.trackEventWithArg("XB_Gdpr_result", consentStatus.toString())
    }
}
