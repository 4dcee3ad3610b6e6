/*
 * Lists the four edges of a box, each built with its lowercase name.
 */
package app.dispatch2;

public enum EdgeSide {

    LEFT("left"),
    TOP("top"),
    RIGHT("right"),
    BOTTOM("bottom");

    EdgeSide(String str) {
    }
}
