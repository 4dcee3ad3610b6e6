/*
 * Binds daily forecast entries to rows showing an icon, a day label, the high and low temperatures
 * and a description. Row creation looks up five child views in order and wraps them in a
 * ContentBinding. Binding then fills those views from WeatherData. The first position gets a fixed
 * label, and every later position gets a weekday name worked out in the forecast's own timezone.
 */
package app.weather

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ContentBinding
import com.chad.library.adapter4.BaseQuickAdapter
import weather.WeatherData

/**
 * 每日预报列表的适配器
 */
class DailyForecastAdapter : BaseQuickAdapter<WeatherData, DailyViewHolder>() {

    override fun onBindViewHolder(holder: DailyViewHolder, position: Int, item: WeatherData?) {
        // 加载数据
        if (item == null) return
        val binding = holder.binding

        // 设置天气图标
        (binding.headerView as AppCompatImageView).setImageResource(item.getIconRes())

        // Position 0 always shows a fixed string resource instead of a date, whatever date that
        // entry holds.
        if (position == 0) {
            (binding.bodyView as TextView).setText(2131820667)
        } else {
            // 第二天开始显示星期
            val dateView = binding.bodyView as TextView
            // getDateTime is in seconds and is scaled to milliseconds; a null date becomes 0, the
            // epoch.
            val timestamp = (item.getDateTime() ?: 0L) * 1000
            // Integer division drops any part of the offset below a whole hour and rounds toward
            // zero, so 19,800 s gives 5 and -12,600 s gives -3.
            val offsetHours = item.timezoneOffset / 3600
            // The "EEE" pattern gives a short weekday name. Any exception while building or
            // applying the format is printed, and the row then shows an empty string.
            val dateStr = try {
                WeatherUtils.getDateFormat(offsetHours, "EEE").format(timestamp)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            dateView.text = dateStr
        }

        (binding.footerView as TextView).text =
            "${item.getTempMaxText()}°" // 设置最高温度
        binding.titleView.text =
            "${item.getTempMinText()}°" // 设置最低温度
        (binding.extraView as TextView).text = item.getWeatherDescription() // 设置天气描述
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): DailyViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(2131558844, parent, false)

        // missingId moves forward before each lookup. When the chain stops, it holds the ID of the
        // first child that was not found, and the exception names that view.
        var missingId = 2131363087
        val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363087)
        if (iconView != null) {
            missingId = 2131363901
            val firstText = ViewBindings.findChildViewById<TextView>(view, 2131363901)
            if (firstText != null) {
                missingId = 2131364060
                val secondText = ViewBindings.findChildViewById<TextView>(view, 2131364060)
                if (secondText != null) {
                    missingId = 2131364061
                    val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131364061)
                    if (thirdText != null) {
                        missingId = 2131364064
                        val fourthText = ViewBindings.findChildViewById<TextView>(view, 2131364064)
                        if (fourthText != null) {
                            val contentBinding = ContentBinding(
                                view as RelativeLayout, iconView, firstText, secondText, thirdText, fourthText, 2
                            )
                            // This line is reached only when all five children exist, and the root
                            // must be a RelativeLayout for the cast to succeed.
                            return DailyViewHolder(contentBinding)
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
    }

}
