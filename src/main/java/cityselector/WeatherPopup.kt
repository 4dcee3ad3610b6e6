/*
 * Popup for WeatherActivity that lists OptionItems in a RecyclerView, placed later through the
 * inherited showAnchored. init does all the setup: it inflates a frame holding the list, makes the
 * frame the content view, and sizes the width to fit the widest title. It then fills a
 * SelectorAdapter and sends its row clicks to the supplied listener. Height is left to wrap the
 * content.
 */
package cityselector

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.download.ViewFinder
import numbers.NumberRounder
import app.tabs.SearchListClickListener
import app.ui.binding.TaggedViewBinding
import com.x.secret.browser.ui.weather.WeatherActivity

class WeatherPopup(
    context: WeatherActivity,
    weatherData: ArrayList<OptionItem>,
    itemClickListener: SearchListClickListener
) : AnchoredPopup(context) {

    init {
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED

        val view = LayoutInflater.from(context).inflate(2131558921, null, false)
        // If the layout lacks the list view, the constructor throws a NullPointerException naming
        // that resource.
        val listView = ViewFinder.findChildViewById(2131363117, view) as RecyclerView?
        if (listView == null) {
            val resourceName = view.resources.getResourceName(2131363117)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val layout = view as FrameLayout
        val binding = TaggedViewBinding(layout, listView, 6)
        contentView = layout

        val textPaint = Paint().apply {
            textSize = ViewFinder.dpToPxFloat(16f)
        }

        // The width is the larger of 170dp and each title's width at 16dp text plus 88dp. For
        // example, at density 2 a title measuring 200px gives 200+176 = 376, which beats 340, so
        // the width is 376.
        var maxTextWidth = NumberRounder.round(ViewFinder.dpToPxFloat(170f))
        val sideMargin = NumberRounder.round(ViewFinder.dpToPx(88))

        for (item in weatherData) {
            maxTextWidth = maxOf(
                maxTextWidth,
                textPaint.measureText(AppContext.context().getString(item!!.title)).toInt() + sideMargin
            )
        }

        // The binding keeps the root as its container and the list as its main layout.
        val recyclerView = binding.mainLayout as RecyclerView
        val adapter = SelectorAdapter().apply {
            submitList(weatherData)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.itemClickListener = itemClickListener

        // A fixed pixel width makes showAnchored measure the content EXACTLY, while WRAP_CONTENT
        // height is measured UNSPECIFIED.
        width = maxTextWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Being focusable and outside-touchable, together with a non-null background, lets a tap
        // outside the popup dismiss it.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = 0
        animationStyle = 2131887266
    }
}
