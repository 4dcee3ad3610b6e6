package app.core3

/** A pair of flags sent over FlowBus under this class's name (DefaultFlagsSetter and AltFlagsSetter send opposite pairs). */
class FlagsEvent(@JvmField val first: Boolean, @JvmField val second: Boolean)
