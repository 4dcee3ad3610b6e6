// Stand-in for the Mitavio SDK (com.mitavio.sdk, not served here): told when an ad it renders is shown.
package com.mitavio.sdk.api.listener;

public interface OMAdRenderShowListener {
    void onRenderShow();
}
