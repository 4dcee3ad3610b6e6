/*
 * Turns the Pangle SDK init result into calls on an AdTaskRunner: success runs its task, and
 * failure passes only the message to fail, without the code.
 */
package app.ads3;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public final class PangleInitCallbackAdapter implements PAGSdk.PAGInitCallback {

    public final AdCallbackMarker listener;
    public PangleInitCallbackAdapter(AdCallbackMarker adCallbackMarker) {
        this.listener = adCallbackMarker;
    }

    @Override
    public final void success() {
        ((AdTaskRunner)listener).runTask();
    }

    @Override
    public final void fail(int code, String msg) {
        ((AdTaskRunner)listener).fail(msg);
    }
}
