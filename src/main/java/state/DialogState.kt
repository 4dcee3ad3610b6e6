package state

/** Which of the app's prompts are on screen now, so another prompt does not open over them. */
object DialogState {
    /** The clipboard-link message dialog. */
    @JvmField
    var dialogShowing = false

    @JvmField
    var overlayShowing = false

    @JvmField
    var popupShowing = false

    /** The download's file-exists dialog. */
    @JvmField
    var fileDialogShowing = false
}
