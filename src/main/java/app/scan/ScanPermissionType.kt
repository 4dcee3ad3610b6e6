package app.scan

/**
 * Which camera permission request this is: the first ask (a denial shows the no-permission view),
 * or an ask after an earlier denial (a denial shows the hint dialog).
 */
enum class ScanPermissionType {
    FIRST_REQUEST,
    DENIED
}
