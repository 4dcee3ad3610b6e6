package app.content

import androidx.lifecycle.ViewModel

/**
 * View model of the Me tab. The tab reads its settings straight from KeyValueStore and the
 * account from AuthSyncManager, so it keeps no state of its own here.
 */
class MeTabViewModel : ViewModel()
