/*
 * Single-method interface for objects that accept a float aspect ratio.
 */
package app.ui.layout;

public interface AspectRatioSetter {
    void setAspectRatio(float aspectRatio);
}
