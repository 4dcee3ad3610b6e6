/*
 * Gives every ad adapter a common set of operations with do-nothing defaults: until a subclass
 * overrides them, load and initialize do nothing and the show calls return false. Four operations
 * forward to a second method name: renderInto to showNativeAd, release to releaseRef,
 * isUnavailable to unavailable and cleanUp to cleanupSession. A subclass may therefore override
 * either name.
 */
package app.ads3;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

import nativead.NativeAdContainer;
import state.AdStateHelper;

public abstract class AdapterBase extends AdStateHelper {
    public void initialize(HashMap<String, Object> extras, String adUnitId, boolean testMode) {
    }
    public void load(String adUnitId, HashMap<String, Object> extras) {
    }
    public boolean show(Activity activity) {
        return false;
    }
    public boolean closeAdActivity(Activity activity) {
        return false;
    }
    public boolean showInContainer(Activity activity, ViewGroup container) {
        return false;
    }
    public boolean renderInto(ViewGroup container, NativeAdContainer nativeContainer) {
        return showNativeAd(container, nativeContainer);
    }
    public void release() {
        releaseRef();
    }
    /**
     * Defaults to false through unavailable, so an adapter that overrides neither name always
     * counts as available.
     */
    public boolean isUnavailable() {
        return unavailable();
    }
    public void cleanUp() {
        cleanupSession();
    }

    // The same calls under the names some adapters implement them by.

    public boolean showNativeAd(ViewGroup container, NativeAdContainer nativeContainer) {
        return false;
    }
    public void releaseRef() {
    }
    public boolean unavailable() {
        return false;
    }
    public void cleanupSession() {
    }

    public AdapterBase(AdCallback callback) {
        super(callback, 8);
    }
}
