package viewmodel

import androidx.lifecycle.ViewModel

/**
 * View model of the tab switcher. The tab lists live in TabManager, so it keeps no state here.
 */
class SwitchTabViewModel : ViewModel()
