package app.ads3;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

import nativead.NativeAdContainer;
import state.AdStateHelper;

/**
 * Contract for one network adapter; boolean results tell whether the call took effect, and
 * adapters return false for calls their format doesn't support.
 */
public abstract class AdapterBase extends AdStateHelper {
    public abstract void initialize(HashMap extras, String adUnitId, boolean testMode);
    public abstract void load(String adUnitId, HashMap extras);
    public abstract boolean show(Activity activity);
    public abstract boolean closeAdActivity(Activity activity);
    public abstract boolean showInContainer(Activity activity, ViewGroup container);
    public abstract boolean renderInto(ViewGroup container, NativeAdContainer nativeContainer);
    public abstract void release();
    public abstract boolean isUnavailable();
    public abstract void cleanUp();

    public AdapterBase(AdCallback callback) {
        super(callback, 8);
    }
}
