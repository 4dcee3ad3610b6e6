/*
 * Pairs a flag name with its boolean value, and equality compares both.
 */
package gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
