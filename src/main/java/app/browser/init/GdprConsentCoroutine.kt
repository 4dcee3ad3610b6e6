/*
 * Reads a stored consent string on the IO dispatcher and maps it to one Firebase consent status,
 * applied to all four consent types. The status is then reported as an analytics event. The status
 * is GRANTED only when purpose 1 and vendor 755 are both allowed, and DENIED otherwise.
 */
package app.browser.init

import android.content.SharedPreferences
import app.analytics.AnalyticsReporter
import app.consent.ConsentStringParser
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Maps the consent string stored under [key] to Firebase consent settings. */
suspend fun gdprConsentCoroutine(activity: InitActivity, preferences: SharedPreferences, key: String) {
    val tcString = withContext(Dispatchers.IO) { readPrefString(preferences, key) }
    // On an empty string nothing is parsed, set or reported.
    if (tcString == "") return
    val parsed = ConsentStringParser.parse(tcString)
    val purposeAllowed = parsed.purposeConsents().isAllowed(1)
    val vendorAllowed = parsed.vendorConsents().isAllowed(755)
    // Evaluated, but not part of the resulting status
    parsed.legitimateInterests().isAllowed(755)
    // Both checks must pass. For example, purpose allowed but vendor refused gives DENIED for
    // every type.
    val personalized = purposeAllowed && vendorAllowed
    val status = if (personalized) ConsentStatus.GRANTED else ConsentStatus.DENIED
    FirebaseAnalytics.getInstance(activity.applicationContext).setConsent(
        mapOf(
            ConsentType.ANALYTICS_STORAGE to status,
            ConsentType.AD_STORAGE to status,
            ConsentType.AD_USER_DATA to status,
            ConsentType.AD_PERSONALIZATION to status,
        ),
    )
    AnalyticsReporter.trackEventWithArg("XB_Gdpr_result", status.toString())
}
