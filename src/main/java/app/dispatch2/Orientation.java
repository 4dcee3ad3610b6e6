/*
 * Defines horizontal and vertical orientation constants plus a shared companion object.
 */
package app.dispatch2;

public enum Orientation {

    HORIZONTAL("horizontal"),
    VERTICAL("vertical");

    public static final CompanionMarkerD Companion = new CompanionMarkerD(24, 0);

    Orientation(String str) {
    }
}
