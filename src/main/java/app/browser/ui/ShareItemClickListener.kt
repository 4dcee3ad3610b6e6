package app.browser.ui

/** The link sheet's row clicks under the name ShareDialogFragment uses (index = the row). */
typealias ShareItemClickListener = SheetClickListener
