package callback

import state.StateHandle

/**
 * Listener of a guide prompt drawn over one view: [onShown] once it is on screen, [onFailed] when
 * it could not be shown, [onDismissed] when it closed without a tap on its view, [onCompleted] when
 * the user tapped the view. Each does nothing unless overridden.
 */
abstract class ActionCallback {
    open fun onShown() {}

    open fun onFailed() {}

    open fun onDismissed(handle: StateHandle) {}

    open fun onCompleted(handle: StateHandle) {}
}
