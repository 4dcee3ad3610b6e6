package cityselector

import androidx.annotation.StringRes

/** One row of the selector popup, showing the string title. */
class OptionItem(@StringRes val title: Int)
