/*
 * Handle returned for a started image load, letting the caller cancel it.
 */
package app.imageload;

public interface ImageLoadTask {
    void cancel();
}
