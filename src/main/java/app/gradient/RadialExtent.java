package app.gradient;

/**
 * Lists four radial gradient extents, nearest or farthest corner or side.
 */
public enum RadialExtent {

    NEAREST_CORNER,
    FARTHEST_CORNER,
    NEAREST_SIDE,
    FARTHEST_SIDE
}
