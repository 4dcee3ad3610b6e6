/*
 * Defines two scrollbar modes, none and auto, with a companion object.
 */
package app.dispatch2;

public enum ScrollbarMode {

    NONE("none"),
    AUTO("auto");

    public static final CompanionMarkerC Companion = new CompanionMarkerC(25, 0);

    ScrollbarMode(String str) {
    }
}
