package app.core;

/**
 * Marker for the values the guide and tab callbacks carry (app.tabs.ValueHolder); it has no members of its own.
 */
public interface Callback {
}
