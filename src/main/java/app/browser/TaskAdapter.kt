package app.browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.adapter.BaseItemAdapter
import app.color.ColorUtils
import app.core4.Countable
import app.coroutines.CoroutineDelay
import app.format.SizeTextUtil
import app.scopes.CoroutineScopes
import app.storage.FileSizeFormatter
import app.ui.binding.DualConstraintBinding
import app.ui.binding.ListBinding
import app.ui.binding.TaskSummaryBinding

import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.task.TaskActivity

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Rows are typed by Countable.count(): 0 is the summary, 2 a row with nothing bound, anything else
 * an app row.
 */
class TaskAdapter(val activity: TaskActivity) : BaseItemAdapter() {

    /**
     * 总任务数
     */
    var totalCount: Int = 0

    /**
     * The item's count() is the view type itself, so every list item must implement Countable or
     * the cast throws.
     */
    override fun getItemViewType(position: Int, list: List<Any>): Int {
        val item = list[position] as Countable
        return item.count()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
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

    override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val data = item as Countable?
        when (data?.count()) {
            0 -> {
                holder as TaskSummaryHolder
                holder.binding.apply {
                    // Shows tasks not yet stopped, e.g. a total of 10 with 3 stopped shows 7 over
                    // "/10".
                    countText.text = "${totalCount - activity.stopCount}"
                    totalText.text = "/$totalCount"

                    val totalStorage = FileSizeFormatter.totalStorage()
                    val freeSpace = FileSizeFormatter.freeStorage(context)

                    val usedSpace = totalStorage - freeSpace
                    // Used storage as a percentage, e.g. 32 used of 128 gives 25.0.
                    val usedPercent = usedSpace * 100f / totalStorage
                    // Redraws only on the first bind (progress still 0) or when usage has dropped,
                    // so rebinding never raises the bar.
                    if (activity.progress == 0f || activity.progress > usedPercent) {
                        activity.progress = usedPercent
                        // Locale.ENGLISH keeps a dot as decimal separator; the pattern always
                        // prints one decimal place, e.g. 25.0.
                        val decimalFormat = DecimalFormat("###.0", DecimalFormatSymbols(Locale.ENGLISH))

                        val percent = "${decimalFormat.format(usedSpace * 100 / totalStorage)}%"
                        percentText.text = percent
                        // Starts from zero so the delayed setProgress animates up from empty.
                        progressBar.progress = 0

                        // Fill the bar after a short delay so the change is animated
                        com.bumptech.glide.c_2.X(CoroutineScopes.scope(), null, 0, {
                            CoroutineDelay.delay(200L)
                            // The activity can close during the 200 ms wait; the bar is left alone
                            // then.
                            if (!activity.isActivityGone()) {
                                try {
                                    progressBar.setProgress(usedPercent.toInt(), true)
                                } catch (_: Exception) {

                                }
                            }
                        }, 3)

                        sizeText.text = "${SizeTextUtil.format(usedSpace.toLong())}/${SizeTextUtil.format(totalStorage.toLong())}"
                    }
                }
            }
            // Type 2 rows have nothing to bind
            null, 2 -> {}
            else -> {
                // Every other view type was created as ItemViewHolder; only AppItem rows get
                // filled.
                holder as ItemViewHolder
                if (data is AppItem) {
                    holder.binding.apply {
                        val appIcon = data.icon
                        if (appIcon != null) {
                            (listView as ShapeableImageView).setImageDrawable(appIcon)
                        } else (listView as ShapeableImageView).setImageResource(R.drawable.default_process_app_icon)

                        (headerView as TextView).visibility = View.VISIBLE
                        (footerView as TextView).text = data.appName
                        // Selected apps color the header with the secondary color, the rest with
                        // the element color.
                        if (data.selected) {
                            (headerView as TextView).setTextColor(ColorUtils.getColor(holder.adapter.context, R.color.color_secondary))
                        } else {
                            (headerView as TextView).setTextColor(ColorUtils.getColor(holder.adapter.context, R.color.elementColor))
                        }
                    }
                }
            }
        }
    }


}
