/*
 * Handles a tap on a native ad's close button by calling dismiss on its NativeAdapter2, the same
 * step InterstitialAdapter4 takes when its ad is dismissed.
 */
package app.ads3;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public final class NativeDislikeListener extends ATNativeDislikeListener {
    @Override
    public void onAdCloseButtonClick(final ATNativeAdView aTNativeAdView, final ATAdInfo entity) {
        this.adapter.dismiss();
    }

    public final NativeAdapter2 adapter;

    public NativeDislikeListener(NativeAdapter2 adapter2) {
        super();
        this.adapter = adapter2;
    }

}
