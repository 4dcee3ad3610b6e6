package app.dialogs

/** The full-screen cover shown while an interstitial loads (not cancelable by back). */
typealias AdLoadingDialog = app.lifecycle.ErrorDialog
