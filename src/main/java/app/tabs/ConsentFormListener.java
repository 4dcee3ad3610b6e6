package app.tabs;

import com.x.secret.browser.ui.home.tabs.MeTabFragment;

import gb.c_2;
import gb.j_2;

/**
 * Dismissal of the consent form triggers no further action here.
 */
public final class ConsentFormListener implements c_2 {
    @Override
    public final void onConsentFormDismissed(j_2 form) {
        int position = MeTabFragment.DEFAULT_POSITION;
    }
}
