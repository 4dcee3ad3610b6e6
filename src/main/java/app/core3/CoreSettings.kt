package app.core3

/** Event posted on FlowBus (keyed by this class's name) when an opening or interstitial ad has loaded. */
class CoreSettings
