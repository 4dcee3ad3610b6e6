package app.core3

/** A true/false payload posted on the FlowBus (e.g. under "NavigationUpdate"). */
data class BooleanSetting(val value: Boolean)
