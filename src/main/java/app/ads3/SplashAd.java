package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import app.context.AppContext;

/**
 * A TopOn splash ad, the app-open ad of network 26 (PrimaryAdLoader): loads an ATSplashAd for the unit with a
 * SplashListener, hears its bidding through an AdSourceListener (kind 0), and shows it in a full-screen frame laid
 * over the activity's content (SplashListener hides the frame when the splash is dismissed).
 */
public final class SplashAd extends AdapterBase {
    public ATSplashAd splashAd;
    /** The unit being loaded. */
    public String placementId = "";
    public double price;
    public double ecpm;
    /** The frame the splash was last shown in. */
    public FrameLayout container;
    /** The adapter's callback, under the name the ad source listener reads it. */
    public final AdCallback adListener = callback;

    public SplashAd(AdCallbackRouter router) {
        super(router);
    }

    public final void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    @Override // app.ads3.AdapterBase
    public final void load(String id, HashMap localExtras) {
        this.placementId = id;
        Context context = AppContext.getContext();
        if (context == null) {
            onLoadFailed(-10008, "ERROR_LOAD_NULL");
            return;
        }
        if (splashAd == null) {
            splashAd = new ATSplashAd(context, id, new SplashListener(this, id));
            splashAd.setAdSourceStatusListener(new AdSourceListener(this, id, 0));
        }
        if (localExtras != null) {
            splashAd.setLocalExtra(localExtras);
        }
        onLoading();
        splashAd.loadAd();
    }

    @Override // app.ads3.AdapterBase
    public final boolean show(Activity activity) {
        ATSplashAd ad = this.splashAd;
        if (ad == null || !ad.isAdReady()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        FrameLayout frame = new FrameLayout(activity);
        content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container = frame;
        ad.show(activity, frame);
        return true;
    }

    @Override // app.ads3.AdapterBase
    public final boolean isUnavailable() {
        ATSplashAd ad = this.splashAd;
        return ad == null || !ad.isAdReady();
    }

    @Override // app.ads3.AdapterBase
    public final void release() {
        ATSplashAd ad = this.splashAd;
        if (ad != null) {
            ad.onDestory();
        }
        this.splashAd = null;
        FrameLayout frame = this.container;
        if (frame != null && frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        this.container = null;
    }
}
