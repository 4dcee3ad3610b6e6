// Stand-in for TopOn / AnyThink (com.anythink, not served here): init keeps the ids; there is no network to start.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private static String appId;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void setLocalStrategyAssetPath(Context context, String path) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static boolean isInited() {
        return appId != null;
    }
}
