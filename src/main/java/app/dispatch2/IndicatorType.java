/*
 * Enumerates three indicator styles, scale, worm and slider, with a shared companion object.
 */
package app.dispatch2;

import fd.ObjectPool;

public enum IndicatorType {

    SCALE("scale"),
    WORM("worm"),
    SLIDER("slider");

    public static final ObjectPool Companion = new ObjectPool(29, 0);

    IndicatorType(String str) {
    }
}
