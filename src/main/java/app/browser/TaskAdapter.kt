/*
 * Builds the task screen's list from Countable rows, where each row's count() value picks its
 * layout. A value of 0 is a summary card with task counts and storage usage, and 2 is a row bound
 * as it is. Any other value is an app row with an icon, a name and a selection colour. While
 * binding, the adapter reads and writes state on the owning TaskActivity (stopCount, progress,
 * isActivityGone), so the summary reflects that activity's current values. totalCount is set from
 * outside and starts at 0.
 */
package app.browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import androidx.core.content.ContextCompat
import app.core4.Countable
import kotlinx.coroutines.delay
import app.format.SizeFormatter
import app.coroutines.CoroutineScopes
import app.ui.binding.DualConstraintBinding
import app.ui.binding.ListBinding
import app.ui.binding.TaskSummaryBinding

import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.task.TaskActivity

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch

class TaskAdapter(val activity: TaskActivity) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * 总任务数
     */
    var totalCount: Int = 0

    /**
     * The view type is the row's count() value, so every item in the list must implement Countable
     * or this cast throws.
     */
    override fun getItemViewType(position: Int, list: List<Any>): Int {
        val item = list[position] as Countable
        return item.count()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 2 gets a plain binding holder and 0 gets the summary holder. Every other value,
        // including 1 from AppItem, gets the list-row holder.
        when (viewType) {
            2 -> {
                val viewBinding = DualConstraintBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return BindingViewHolder(viewBinding)
            }
            0 -> {
                val viewBinding = TaskSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TaskSummaryHolder(this, viewBinding)
            }
            else -> {
                val viewBinding = ListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ItemViewHolder(this, viewBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // A null item falls into the empty branch below, so nothing is bound for it.
        val data = item as Countable?
        when (data?.count()) {
            0 -> {
                holder as TaskSummaryHolder
                holder.binding.apply {
                    // Finished tasks are the total minus stopped ones; for example, totalCount 10
                    // and stopCount 3 show "7" over "/10".
                    countText.text = "${totalCount - activity.stopCount}"
                    totalText.text = "/$totalCount"

                    val totalStorage = SizeFormatter.totalStorage()
                    val freeSpace = SizeFormatter.freeStorage(context)

                    val usedSpace = totalStorage - freeSpace
                    // Used storage as a float percent; for example, 64 GB total and 16 GB free
                    // gives 48 GB used and 75.0.
                    val usedPercent = usedSpace * 100f / totalStorage
                    // The gauge refreshes only when no progress is stored yet or the new value is
                    // lower than the stored one. A higher reading on a later bind leaves the
                    // earlier figures in place.
                    if (activity.progress == 0f || activity.progress > usedPercent) {
                        activity.progress = usedPercent
                        // Locale.ENGLISH fixes the dot as the decimal separator, and the pattern
                        // keeps one decimal place, so 75 becomes "75.0".
                        val decimalFormat = DecimalFormat("###.0", DecimalFormatSymbols(Locale.ENGLISH))

                        val percent = "${decimalFormat.format(usedSpace * 100 / totalStorage)}%"
                        percentText.text = percent
                        // The bar is reset to zero so the delayed call below animates it up from
                        // empty.
                        progressBar.progress = 0

                        // Fill the bar after a short delay so the change is animated
                        CoroutineScopes.scope().launch(block = {
                            delay(200L)
                            if (!activity.isActivityGone()) {
                                // The view may no longer accept the update by now; any exception
                                // is caught and ignored.
                                try {
                                    progressBar.setProgress(usedPercent.toInt(), true)
                                } catch (_: Exception) {

                                }
                            }
                        })

                        // Shows used over total storage, each converted to Long before formatting.
                        sizeText.text = "${SizeFormatter.format(usedSpace.toLong())}/${SizeFormatter.format(totalStorage.toLong())}"
                    }
                }
            }
            // Type 2 rows have nothing to bind
            null, 2 -> {}
            else -> {
                // Only AppItem data fills this row; other Countable types leave its views
                // untouched.
                holder as ItemViewHolder
                if (data is AppItem) {
                    holder.binding.apply {
                        val appIcon = data.icon
                        if (appIcon != null) {
                            (listView as ShapeableImageView).setImageDrawable(appIcon)
                        } else (listView as ShapeableImageView).setImageResource(R.drawable.default_process_app_icon)

                        (headerView as TextView).visibility = View.VISIBLE
                        (footerView as TextView).text = data.appName
                        // Both branches set a colour, so a recycled row never keeps the previous
                        // item's tint.
                        if (data.selected) {
                            (headerView as TextView).setTextColor(ContextCompat.getColor(holder.adapter.context, R.color.color_secondary))
                        } else {
                            (headerView as TextView).setTextColor(ContextCompat.getColor(holder.adapter.context, R.color.elementColor))
                        }
                    }
                }
            }
        }
    }


}
