package app.ads2

import com.google.android.ump.FormError

/** Told when the consent information is updated and when the open ad is shown over the launcher. */
interface ConsentInfoCallback {
    fun onConsentInfoUpdated(formError: FormError?)

    fun show()
}
