/*
 * Wraps a single placement string in a read-only holder.
 */
package app.core3

class PlacementRequest(val placement: String)
