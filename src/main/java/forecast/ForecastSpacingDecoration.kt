package forecast

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.ui.weather.WeatherActivity

/** Spaces the hourly forecast's items: a gap of the screen's sizePx (28 dp) before every item but the first. */
class ForecastSpacingDecoration(private val activity: WeatherActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position > 0) activity.sizePx else 0
    }
}
