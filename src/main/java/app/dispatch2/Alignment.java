/*
 * Defines three alignment constants, start, center and end, with a shared companion object.
 */
package app.dispatch2;

public enum Alignment {

    START("start"),
    CENTER("center"),
    END("end");

    public static final CompanionMarkerC Companion = new CompanionMarkerC(24, 0);

    Alignment(String str) {
    }
}
