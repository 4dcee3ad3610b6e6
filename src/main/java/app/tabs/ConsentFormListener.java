/*
 * Handles dismissal of a Google UMP consent form; it reads a static MeTabFragment constant and
 * takes no other action.
 */
package app.tabs;

import com.x.secret.browser.ui.home.tabs.MeTabFragment;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError form) {
        int position = MeTabFragment.DEFAULT_POSITION;
    }
}
