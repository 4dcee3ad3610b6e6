package app.state

/** Which prompts are on screen, as the dialogs of app.dialog import it. */
typealias DialogState = state.DialogState
