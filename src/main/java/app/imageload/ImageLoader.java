/*
 * Image-loading contract with bitmap and raw-byte variants. By default the priority overloads
 * ignore the priority and forward to the plain methods, and SVG support defaults to false.
 */
package app.imageload;

public interface ImageLoader {

    default ImageLoadTask loadImage(String url, ImageCallback callback, int priority) {
        return loadImage(url, callback);
    }

    ImageLoadTask loadImage(String url, ImageCallback callback);

    default ImageLoadTask loadImageBytes(String url, ImageCallback callback, int priority) {
        return loadImageBytes(url, callback);
    }

    ImageLoadTask loadImageBytes(String url, ImageCallback callback);

    default Boolean hasSvgSupport() {
        return Boolean.FALSE;
    }

}
