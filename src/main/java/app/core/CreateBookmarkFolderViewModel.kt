package app.core

import androidx.lifecycle.ViewModel

/**
 * The plain view model of screens and dialogs that keep no state in one (folder creation,
 * confirmations, the splash and deep-link dialogs, ...).
 */
open class CreateBookmarkFolderViewModel : ViewModel()
