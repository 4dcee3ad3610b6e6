/*
 * Relays native-ad view events to NativeAdapter2. An impression is logged and, when ad info is
 * present, also reported as paid revenue through AdUtils.toPriceValue. Clicks are logged, and
 * video and deeplink events are ignored.
 */
package app.ads3;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;

import app.core3.AdUtils;

public final class NativeAdListener2 implements ATNativeEventExListener {
    @Override
    public void onAdVideoStart(final ATNativeAdView aTNativeAdView) {
    }

    @Override
    public void onAdImpressed(final ATNativeAdView aTNativeAdView, final ATAdInfo entity) {
        this.adapter.logImpression();
        // Without ad info there is no price to convert, so only the impression is recorded.
        if (entity != null) {
            this.adapter.logPaid(AdUtils.toPriceValue(entity));
        }
    }

    @Override
    public void onAdClicked(final ATNativeAdView aTNativeAdView, final ATAdInfo entity) {
        this.adapter.logClick();
    }

    @Override
    public void onDeeplinkCallback(final ATNativeAdView aTNativeAdView, final ATAdInfo entity, final boolean isDeeplinkSuccess) {
    }

    @Override
    public void onAdVideoProgress(final ATNativeAdView aTNativeAdView, final int progress) {
    }

    @Override
    public void onAdVideoEnd(final ATNativeAdView aTNativeAdView) {
    }

    public final NativeAdapter2 adapter;

    public NativeAdListener2(NativeAdapter2 adapter2) {
        super();
        this.adapter = adapter2;
    }

}
