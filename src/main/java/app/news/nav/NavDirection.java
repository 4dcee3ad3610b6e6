/*
 * Two-valued direction: NEXT and PREVIOUS, with ordinals 0 and 1.
 */
package app.news.nav;

public enum NavDirection {
    NEXT,
    PREVIOUS
}
