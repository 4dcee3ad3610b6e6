/*
 * A FrameLayout that holds one native ad layout and keeps named references to six of its parts.
 * Title, description, call-to-action and ad flag are plain Views. The icon is the SDK's AdIconView
 * and the media its MediaView. Each part has its own getter and setter, and a setter only stores
 * the reference; it does not add the view to the frame.
 */
package nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;

/**
 * Frame that holds one native ad layout and names its parts (title, description, icon, media,
 * call-to-action button, ad flag), so an adapter can fill them from the loaded ad.
 */
public class NativeAdContainer extends FrameLayout {
    /**
     * Every part stays null until its setter runs, so a getter can return null for a layout that
     * lacks that part.
     */
    private View titleView;
    private View descView;
    private AdIconView adIconView;
    private MediaView mediaView;
    private View callToActionView;
    private View adFlagView;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getDescView() {
        return descView;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public AdIconView getAdIconView() {
        return adIconView;
    }

    public void setAdIconView(AdIconView view) {
        adIconView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getAdFlagView() {
        return adFlagView;
    }

    public void setAdFlagView(View view) {
        adFlagView = view;
    }
}
