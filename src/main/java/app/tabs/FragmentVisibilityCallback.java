/*
 * Consent-info callback bound to a MeTabFragment and a boolean fixed at construction. Once consent
 * info is updated, it passes that boolean to updateConsentEntry whatever the FormError is; show
 * does nothing.
 */
package app.tabs;

import com.x.secret.browser.ui.home.tabs.MeTabFragment;

import app.ads2.ConsentInfoCallback;
import com.google.android.ump.FormError;

public final class FragmentVisibilityCallback implements ConsentInfoCallback {
    public final MeTabFragment fragment;
    public final boolean flag;

    public FragmentVisibilityCallback(MeTabFragment fragment, boolean visible) {
        this.fragment = fragment;
        flag = visible;
    }

    @Override
    public final void onConsentInfoUpdated(FormError form) {
        int position = MeTabFragment.DEFAULT_POSITION;
        fragment.updateConsentEntry(flag);
    }

    @Override
    public final void show() {}
}
