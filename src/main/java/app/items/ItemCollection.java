/*
 * Adds no members; it only makes an ItemCollection usable wherever an AdIdEvent is expected.
 */
package app.items;

public interface ItemCollection extends AdIdEvent {}
