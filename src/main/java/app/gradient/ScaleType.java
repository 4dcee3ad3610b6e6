package app.gradient;

public enum ScaleType {

    /**
     * Lists four image scaling modes: no scaling, fit, fill and stretch.
     */
    NO_SCALE,
    FIT,
    FILL,
    STRETCH
}
