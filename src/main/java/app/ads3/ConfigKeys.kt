package app.ads3

/** Load state of one config key (ad unit id) kept by AdCache: whether its config may load now. */
class ConfigKeys(@JvmField var isValid: Boolean = true)
