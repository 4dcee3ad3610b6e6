// Stand-in for Google's User Messaging Platform (UMP consent, not served here). The consent question
// is answered by a setting: the system property "stub.ump.region" = "EEA" makes consent required
// (its form is then shown and closes with consent obtained); any other value, or none, means
// consent is not required where this runs. Both update the state at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static State state;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (state == null) state = new State();
        return state;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        State s = (State) getConsentInformation(activity);
        if (s.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) s.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed(null);
    }

    /**
     * When the form is required, the stub closes it at once and leaves the consent status
     * unchanged; UMP shows the form so the user can change their choices.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        State s = (State) getConsentInformation(activity);
        if (s.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(new FormError(3, "Privacy options form is not required."));
            return;
        }
        listener.onConsentFormDismissed(null);
    }

    static final class State implements ConsentInformation {
        int consentStatus = ConsentStatus.UNKNOWN;
        boolean eea;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // The under-age tag is ignored here, and onSuccess runs before this call returns; UMP
            // answers after a network request.
            eea = "EEA".equalsIgnoreCase(System.getProperty("stub.ump.region", ""))
                    || params != null && params.debugSettings != null
                    && params.debugSettings.debugGeography == ConsentDebugSettings.DEBUG_GEOGRAPHY_EEA;
            if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = eea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean canRequestAds() {
            return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return eea;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            if (consentStatus == ConsentStatus.UNKNOWN) return PrivacyOptionsRequirementStatus.UNKNOWN;
            return eea ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            consentStatus = ConsentStatus.UNKNOWN;
            eea = false;
        }
    }
}
