package app.sync

import androidx.lifecycle.ViewModel

/** The sync screen's view model: its scope runs the screen's log-out and unregister requests. */
class SyncViewModel : ViewModel()
