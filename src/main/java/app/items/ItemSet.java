/*
 * Adds no members; it only makes an ItemSet usable wherever an Item is expected.
 */
package app.items;

public interface ItemSet extends Item {}
