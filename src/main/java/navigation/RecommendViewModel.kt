package navigation

import androidx.lifecycle.ViewModel

/** View model of the recommended-sites page (NavigationRecommendFragment); it keeps no state. */
class RecommendViewModel : ViewModel()
