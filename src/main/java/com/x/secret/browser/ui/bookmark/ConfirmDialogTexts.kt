package com.x.secret.browser.ui.bookmark

import app.dialog.ConfirmDialog

/** Sets the dialog's title and message (either may be null). */
fun ConfirmDialog.setContent(title: CharSequence?, desc: CharSequence?) {
    this.title = title
    this.desc = desc
}

/** Sets the texts of the dialog's cancel and confirm buttons. */
fun ConfirmDialog.setButtons(cancel: CharSequence?, confirm: CharSequence?) {
    this.cancelText = cancel
    this.confirmText = confirm
}
