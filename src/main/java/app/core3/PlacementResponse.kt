/*
 * Wraps a placement string; its only field is read-only.
 */
package app.core3

class PlacementResponse(val placement: String)
