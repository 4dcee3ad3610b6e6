package core

/** Shows this text as a short toast (app.core.showToast). */
fun String.showToast() = app.core.showToast(this)
