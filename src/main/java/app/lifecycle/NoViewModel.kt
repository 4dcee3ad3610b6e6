package app.lifecycle

import androidx.lifecycle.ViewModel

/** View model of screens that keep no state of their own. */
class NoViewModel : ViewModel()
