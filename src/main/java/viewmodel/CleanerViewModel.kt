package viewmodel

import androidx.lifecycle.ViewModel

/** The cleaner screen's view model: its viewModelScope runs the scan (ScanResultTask / ScanRetryTask). */
class CleanerViewModel : ViewModel()
