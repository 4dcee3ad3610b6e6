/*
 * Declares an empty marker interface with no methods in this package.
 */
package app.ads3;

public interface AdCallbackMarker {
}
