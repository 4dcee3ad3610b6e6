package app.garbage.ui

import com.x.secret.browser.ui.garbage.ui.GarbageActivity

/** The cleaner screen and its list, as a group's selection click needs them (GarbageItemClickListener). */
class ViewState(val host: GarbageActivity, val adapter: GarbageAdapter)
