// Stand-in for TopOn / AnyThink (com.anythink, not served here): a loaded native ad (none ever loads here).
package com.anythink.nativead.api;

import android.view.View;
import com.anythink.core.api.ATAdInfo;

public abstract class NativeAd {
    public abstract void setNativeEventListener(ATNativeEventListener listener);

    public abstract void setDislikeCallbackListener(ATNativeDislikeListener listener);

    public abstract boolean isNativeExpress();

    public abstract ATNativeMaterial getAdMaterial();

    public abstract ATAdInfo getAdInfo();

    public abstract void renderAdContainer(ATNativeAdView view, View selfRenderView);

    public abstract void prepare(ATNativeAdView view, ATNativePrepareInfo info);

    public abstract void destory();
}
