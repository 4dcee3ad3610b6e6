// Stand-in for TopOn / AnyThink (com.anythink, not served here): download-confirm info.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
