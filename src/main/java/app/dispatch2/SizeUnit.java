/*
 * Lists three size units, dp, sp and px, with a companion object.
 */
package app.dispatch2;

public enum SizeUnit {

    DP("dp"),
    SP("sp"),
    PX("px");

    public static final CompanionMarkerA Companion = new CompanionMarkerA(28, 0);

    SizeUnit(String str) {
    }
}
