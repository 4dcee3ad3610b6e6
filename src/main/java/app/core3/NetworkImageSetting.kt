package app.core3

/**
 * The "no images" setting, posted on FlowBus under this class's name when it changes: off Wi-Fi
 * the web view blocks network images while [blockImages] is set.
 */
class NetworkImageSetting(val blockImages: Boolean)
