package garbage

import android.view.View
import com.x.secret.browser.ui.garbage.ui.GarbageActivity

/**
 * The result list's click hook on the scan screen: the rows' own clicks
 * (app.garbage.ui.GarbageItemClickListener) change groups and selection; this one redraws the
 * list after them.
 */
class GarbageItemClickListener(private val adapter: GarbageAdapter, private val activity: GarbageActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.isActivityGone()) return
        adapter.notifyDataSetChanged()
    }
}
