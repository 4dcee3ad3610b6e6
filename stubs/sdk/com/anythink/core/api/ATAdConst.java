// Stand-in for TopOn / AnyThink (com.anythink, not served here): constants.
package com.anythink.core.api;

public final class ATAdConst {
    private ATAdConst() {
    }

    public enum CURRENCY { USD, RMB, RMB_CENT }
}
