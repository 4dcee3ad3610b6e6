/*
 * Empty interface with no members, usable only as a type tag.
 */
package app.ads3;

public interface AdMarker {
}
