package app.ads2

import com.x.secret.browser.ui.init.InitActivity
import java.util.Objects

class ConsentFormCallback(val target: Any?, val kind: Int) : com.google.android.ump.ConsentForm.OnConsentFormDismissedListener {
    /**
     * Kind 0 expects target to be a ConsentInfoCallback, and any other kind expects an InitActivity,
     * otherwise the cast throws.
     */
    override fun onConsentFormDismissed(formError: com.google.android.ump.FormError?) {
        if (kind == 0) {
            val listener = target as ConsentInfoCallback
            Objects.toString(formError)
            listener.onConsentInfoUpdated(formError)
        } else {
            (target as InitActivity).onConsentFinished(true)
        }
    }
}
