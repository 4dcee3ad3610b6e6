// Stand-in for TopOn / AnyThink (com.anythink, not served here): the assets of a native ad.
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    View getAdIconView();

    String getIconImageUrl();

    View getAdMediaView(Object... args);

    String getMainImageUrl();
}
