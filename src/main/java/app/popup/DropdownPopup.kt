/*
 * Builds a focusable, wrap-content popup that lists strings in a vertical RecyclerView and places
 * it beside an anchor view. The constructor inflates the content, gives the items to a
 * StringListAdapter and passes the caller's listener to that adapter, so row clicks reach the
 * listener through the adapter. After construction, showAtAnchor reads where the anchor sits on
 * screen and picks one of two showAnchored calls from that.
 */
package app.popup

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download2.FileItemMenuListener
import cityselector.AnchoredPopup
import java.util.ArrayList

/**
 * 下拉菜单*/
class DropdownPopup(
    context: FragmentActivity, items: ArrayList<String>, listener: FileItemMenuListener
) : AnchoredPopup(context) {

    init {
        // 设置软键盘模式
        softInputMode = 1
        // The content view has to be set first because the RecyclerView lookup below searches
        // contentView.
        setContentView(
            // 从布局文件创建视图
            LayoutInflater.from(context)
            .inflate(
                2131558927,
                null
            )
        )

        val popupAdapter = StringListAdapter()
        popupAdapter.submitList(items)


        // 查找 RecyclerView 对象
        val recyclerView = contentView
            .findViewById<RecyclerView>(2131363117)

        // 创建一个布局管理器，用于定义 RecyclerView 的布局方式
        recyclerView.layoutManager = LinearLayoutManager(
            context, // 上下文对象
            RecyclerView.VERTICAL, // RecyclerView 的布局方向，这里是垂直方向
            false // 是否反转布局方向，这里是 false，表示不反转
        )

        // 设置 RecyclerView 的适配器，用于管理 RecyclerView 中数据的显示和交互
        recyclerView.adapter = popupAdapter

        // 设置点击监听
        popupAdapter.itemClickListener = listener

        // 设置弹窗尺寸为自动适配内容
        width =
            ViewGroup.LayoutParams.WRAP_CONTENT // 宽度为自动适配
        // Both dimensions wrap content, so the popup's size follows the measured width of the rows
        // and the number of items.
        height =
            ViewGroup.LayoutParams.WRAP_CONTENT // 高度为自动适配

        // 设置弹窗可获取焦点
        isFocusable = true

        // 点击外部区域时关闭弹窗
        isOutsideTouchable = true

        // 设置弹窗的背景色为透明
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 设置显示动画等属性
        animationStyle = 0

        // 设置弹出动画
        animationStyle = 2131887266
    }

    // 根据锚点在屏幕中的位置显示弹窗
    fun showAtAnchor(anchor: View) {
        // 获取锚点的坐标
        val y = IntArray(2)
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels, and only
        // the y value is used below.
        anchor.getLocationOnScreen(y) // 获取视图的位置坐标

        // 动态判断弹窗弹出方向
        val above = y[1] > Resources.getSystem().displayMetrics.heightPixels / 2 // 判断视图是否位于屏幕下半部分

        // The anchor's top edge is compared with half the full display height. On a 2,400 px
        // display, an anchor at y = 1,300 takes the first branch and one at y = 900 takes the
        // second, which also shifts x by -20 dp (-60 px at density 3).
        if (above) {
            // 锚点位于屏幕下半部分
            showAnchored(anchor, 1, 2, 0)
        } else {
            // 锚点位于屏幕上半部分，X轴偏移 -20dp
            showAnchored(
                anchor,
                2,
                2,
                -TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        }
    }

}
