package app.ads

/** Whether an ad dialog is up; shared by every screen that opens one, so only one shows at a time. */
object AdDialogGate {
    @JvmField
    @Volatile
    var showing = false
}
