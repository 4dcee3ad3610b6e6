/*
 * Enumerates three transition styles, slide, fade and none, with a companion object.
 */
package app.dispatch2;

public enum TransitionType {

    SLIDE("slide"),
    FADE("fade"),
    NONE("none");

    public static final CompanionMarkerF Companion = new CompanionMarkerF(6, 0);

    TransitionType(String str) {
    }
}
