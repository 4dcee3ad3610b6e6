/*
 * Defines four vertical alignment constants, top, center, bottom and baseline, plus a shared
 * companion object.
 */
package app.dispatch2;

import gl.CompanionMarkerG;

public enum VerticalAlign {

    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom"),
    BASELINE("baseline");

    public static final CompanionMarkerG Companion = new CompanionMarkerG(27, 0);

    VerticalAlign(String str) {
    }
}
