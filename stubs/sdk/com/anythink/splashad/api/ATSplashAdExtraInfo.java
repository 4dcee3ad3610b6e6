// Stand-in for TopOn / AnyThink (com.anythink, not served here): how a splash ended.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    public int getDismissType() {
        return 0;
    }
}
