/*
 * Binds hourly forecast entries to rows showing an hour label, an icon and a temperature. The
 * first row shows a fixed label in one color, and the other rows show the local hour with an "H"
 * suffix in another color. Both branches set the color, so a recycled row never keeps the wrong
 * one. Each holder keeps the adapter that created it, and binding uses that adapter to reach the
 * activity for colors.
 */
package app.weather

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ListBinding
import com.x.secret.browser.ui.weather.WeatherActivity
import com.chad.library.adapter4.BaseQuickAdapter
import weather.WeatherData

/**
 * 每小时预报列表的适配器
 */
class HourlyForecastAdapter(
    val activity: WeatherActivity
) : BaseQuickAdapter<WeatherData, HourlyViewHolder>() {

    override fun onBindViewHolder(holder: HourlyViewHolder, position: Int, item: WeatherData?) {
        if (item == null) return
        val adapter = holder.adapter
        val binding = holder.binding

        // The position, not the data, decides the label, so whichever entry is first gets the
        // fixed text.
        if (position == 0) {
            // 第一项显示固定文字
            (binding.footerView as TextView).setTextColor(adapter.activity.getColor(2131099793))
            (binding.footerView as TextView).setText(2131820666)
        } else {
            // 其他显示小时数
            (binding.footerView as TextView).setTextColor(adapter.activity.getColor(2131100607))
            // Seconds are scaled to ms. A null date becomes 0, which is the epoch.
            // The part of the offset beyond whole hours shifts the timestamp.
            val timestamp = (item.getDateTime() ?: 0L) * 1000 + (item.timezoneOffset % 3600) * 1000L
            // The offset is split into whole hours toward zero and a remainder. For example,
            // -12,600 s becomes -3 hours and -1,800 s.
            val hourOfDay = WeatherUtils.getHourOfDay(item.timezoneOffset / 3600, timestamp)
            (binding.footerView as TextView).text = "${hourOfDay}H"
        }

        // 设置天气图标
        (binding.listView as AppCompatImageView).setImageResource(item.getIconRes())

        // 设置温度
        (binding.headerView as TextView).text = "${item.getTempText()}°"
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): HourlyViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(2131558855, parent, false)

        // missingId tracks the child being looked up, so the exception reports the first of the
        // three IDs that is missing.
        var missingId = 2131363087
        val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363087)
        if (iconView != null) {
            missingId = 2131364059
            val firstText = ViewBindings.findChildViewById<TextView>(view, 2131364059)
            if (firstText != null) {
                missingId = 2131364064
                val secondText = ViewBindings.findChildViewById<TextView>(view, 2131364064)
                if (secondText != null) {
                    // The root must be a RelativeLayout. The adapter itself is passed to the
                    // holder so onBindViewHolder can reach the activity.
                    val listBinding = ListBinding(view as RelativeLayout, iconView, firstText, secondText, 2)
                    return HourlyViewHolder(this, listBinding)
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
    }

}
