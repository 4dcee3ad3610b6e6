package app.popup

/** A popup window as the touch listener dismisses it on an outside touch. */
typealias DialogView = android.widget.PopupWindow
