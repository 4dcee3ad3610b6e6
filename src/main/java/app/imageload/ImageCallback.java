/*
 * Receiver for image-load events: onImageLoaded must be implemented, while the start and SVG hooks
 * default to doing nothing.
 */
package app.imageload;

import android.graphics.drawable.PictureDrawable;

public abstract class ImageCallback {
    public void onLoadStart() {
    }

    public abstract void onImageLoaded(ImageResult result);

    public void onSvgLoaded(PictureDrawable drawable) {
    }
}
