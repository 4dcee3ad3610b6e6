package device

/** The device id helper (getDeviceId), which the app's utilities hold. */
typealias DeviceIdUtil = support.AppUtils
