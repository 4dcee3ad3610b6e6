/*
 * Defines three visibility states, visible, invisible and gone, with a companion object.
 */
package app.dispatch2;

public enum Visibility {

    VISIBLE("visible"),
    INVISIBLE("invisible"),
    GONE("gone");

    public static final CompanionMarkerB Companion = new CompanionMarkerB(19, 0);

    Visibility(String str) {
    }
}
