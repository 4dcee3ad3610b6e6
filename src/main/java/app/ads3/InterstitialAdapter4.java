/*
 * Adapter for a Facebook Audience Network interstitial. load creates and loads the ad,
 * InterstitialListener reports the ad's events back, show displays it, and release destroys it.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;

import app.context.AppContext;
import ad.callback.AdCallbackRouter;

import com.facebook.ads.InterstitialAd;

import java.util.HashMap;

public final class InterstitialAdapter4 extends AdapterBase {
	public InterstitialAdapter4(AdCallbackRouter target) {
		super(target);
	}

	@Override
	public void load(String facebookPlacementId, HashMap params) {
		Context context = AppContext.getContext();
		InterstitialAd facebookInterstitialAd4 = new InterstitialAd(context, facebookPlacementId);
		this.interstitialAd = facebookInterstitialAd4;
		try {
			// The bid payload comes from params, and String.valueOf turns a missing entry into the
			// text "null". Only exceptions thrown here become failLoad(-10007); later load errors
			// arrive through InterstitialListener.onError.
			facebookInterstitialAd4.loadAd(facebookInterstitialAd4.buildLoadAdConfig()
					.withBid(String.valueOf(params.get("fsMfo9oM")))
					.withAdListener(new InterstitialListener(this))
					.build());
		} catch (Throwable catchedException) {
			failLoad(-10007, "ERROR_LOAD_EXCEPTION");
		}
	}

	@Override
	public boolean show(Activity activity) {
		InterstitialAd ad = this.interstitialAd;
		// No ad means nothing was loaded or release already ran, so show reports false.
		if (ad == null) {
			return false;
		}
		if (ad != null) {
			ad.show();
		}
		return true;
	}

	@Override
	public void release() {
		InterstitialAd ad = this.interstitialAd;
		if (ad != null) {
			ad.destroy();
		}
		// Clearing the field makes isUnavailable true until the next load.
		this.interstitialAd = null;
	}

	@Override
	public boolean isUnavailable() {
		return this.interstitialAd == null;
	}

	@Override
	public void cleanUp() {}

	@Override
	public boolean closeAdActivity(Activity activity) {
		// Only an activity whose class name contains the SDK package, and which is not already
		// finishing, is closed. The adapter is then dismissed by the same call used when the SDK
		// reports dismissal.
		if (!kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.facebook.ads", false)) return false;
		if (activity.isFinishing()) return false;
		activity.finish();
		dismiss();
		return true;
	}

	public InterstitialAd interstitialAd;
}
