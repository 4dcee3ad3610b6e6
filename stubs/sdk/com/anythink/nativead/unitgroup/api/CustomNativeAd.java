// Stand-in for TopOn / AnyThink (com.anythink, not served here): a native ad a custom adapter hands back.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.BaseAd;

public class CustomNativeAd extends BaseAd {
}
