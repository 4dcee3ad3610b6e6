/*
 * A focusable popup listing SearchItem rows next to an anchor view; its width is fixed once at
 * construction from the longest label, and row clicks reach the supplied listener through the
 * adapter.
 */
package app.home.search

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.OnSearchItemClickListener
import cityselector.AnchoredPopup
import com.x.secret.browser.R
import androidx.core.content.ContextCompat
import kotlin.math.max

class SearchPopup(
    context: Context,
    dataList: ArrayList<SearchItem>,
    itemClickListener: OnSearchItemClickListener
) : AnchoredPopup(context) {

    init {
        // Marks the popup as needing the input method, so it can be shown together with the
        // keyboard.
        softInputMode = INPUT_METHOD_NEEDED
        contentView = LayoutInflater.from(context).inflate(R.layout.home_search_popup, null)
        val adapter: SearchItemAdapter = SearchItemAdapter()
        adapter.submitList(dataList)
        val listView: RecyclerView = contentView.findViewById(R.id.list)

        // Spacing is given as 1dp and two 19dp values, converted with the system display metrics.
        listView.addItemDecoration(
            SpacingItemDecoration(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                ContextCompat.getColor(context, 2131099773),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView.adapter = adapter
        adapter.itemClickListener = itemClickListener

        val paint: Paint = Paint()
        paint.textSize = com.blankj.utilcode.util.SizeUtils.dp2px(16f).toFloat()

        // 宽度取最小宽度与最长文本加边距中的较大者
        var maxWidth: Int = com.blankj.utilcode.util.SizeUtils.dp2px(170f)
        val padding: Int = com.blankj.utilcode.util.SizeUtils.dp2px(88f)
        // Measured only from the list as passed in; later changes to it do not resize the popup.
        for (item in dataList) {
            maxWidth = max(maxWidth, paint.measureText(item.text).toInt() + padding)
        }
        width = maxWidth
        height = WindowManager.LayoutParams.WRAP_CONTENT

        // Focusable plus outside-touchable lets a tap outside the popup dismiss it; the background
        // is fully transparent.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    fun showAtAnchor(anchor: View) {
        val displayMetrics = Resources.getSystem().displayMetrics
        // A negative 20dp horizontal offset, e.g. -60px at density 3.
        val offsetX = -TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            displayMetrics
        ).toInt()
        showAnchored(
            this,
            anchor,
            2,
            2,
            offsetX,
            32
        )
    }

}
