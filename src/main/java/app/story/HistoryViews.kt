package app.story

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ActivityStoryHistoryBinding
import com.x.secret.browser.R

/** The story history screen's pull-to-refresh (HistoryCallback reads it off the screen's binding). */
internal val ViewBinding.refreshLayout: SwipeRefreshLayout
    get() = (this as ActivityStoryHistoryBinding).swipeRefresh

/** The story history screen's empty view, shown while no story was read. */
internal val ViewBinding.llEmpty: View
    get() = root.findViewById(R.id.ll_empty)
