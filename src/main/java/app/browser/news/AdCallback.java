/*
 * Forwards ad visibility events to the activity that asked for the ad, and kind picks both the
 * cast and the reaction. Kinds 0 and 1 treat target as NewsDetailActivity: onAdShown sets its
 * adShown flag, onAdHidden clears it, and onAdClose ignores the event. Any other kind treats
 * target as ScanResultActivity: onAdHidden and onAdClose each run its pendingAction and then null
 * it. kind and target must match, or the cast throws ClassCastException; ShowDetailCoroutine
 * passes kind 1 with a NewsDetailActivity.
 */
package app.browser.news;

import ads.AdEventListener;
import app.lifecycle.BaseActivity;

import com.x.secret.browser.ui.scan.ScanResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdCallback implements AdEventListener {
    /**
     * Only 0, 1 and any other value are told apart, and 0 and 1 take the same path in all three
     * methods.
     */
    public final int kind;
    public final BaseActivity target;

    public AdCallback(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdHidden() {
        int kind = this.kind;
        BaseActivity target = this.target;
        switch (kind) {
            case 0:
                ((NewsDetailActivity) target).adShown = false;
                return;
            case 1:
                ((NewsDetailActivity) target).adShown = false;
                return;
            default:
                ScanResultActivity scanResultActivity = (ScanResultActivity) target;
                Function0<Unit> function0 = scanResultActivity.pendingAction;
                if (function0 != null) {
                    function0.invoke();
                }
                // The action is cleared after the call, so when hidden and close both arrive, the
                // second event finds null and does not run it again.
                scanResultActivity.pendingAction = null;
                return;
        }
    }

    @Override
    public final void onAdShown() {
        int kind = this.kind;
        BaseActivity target = this.target;
        switch (kind) {
            case 0:
                ((NewsDetailActivity) target).adShown = true;
                return;
            case 1:
                ((NewsDetailActivity) target).adShown = true;
                return;
            default:
                // Kinds other than 0 and 1 do nothing when the ad appears.
                return;
        }
    }

    @Override
    public final void onAdClose() {
        int i = this.kind;
        BaseActivity baseActivity = this.target;
        switch (i) {
            case 0:
            case 1:
                return;
            default:
                ScanResultActivity scanResultActivity = (ScanResultActivity) baseActivity;
                Function0<Unit> function0 = scanResultActivity.pendingAction;
                if (function0 != null) {
                    function0.invoke();
                }
                scanResultActivity.pendingAction = null;
                return;
        }
    }
}
