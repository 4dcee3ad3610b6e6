/*
 * Shows a list of strings in a popup anchored to a view, with the width set by the widest entry.
 * Clicks go from PopupAdapter to ItemClickListener, which uses scope and job to call onDismiss
 * after a delay. dismiss cancels that pending job, so the callback cannot run once the popup is
 * closed.
 */
package app.popup2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cityselector.AnchoredPopup
import com.x.secret.browser.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ListPopup(context: Context, dataList: ArrayList<String>) : AnchoredPopup(context) {

    val adapter: PopupAdapter = PopupAdapter()

    /**
     * 点击列表项后延迟回调
     */
    var onDismiss: ((View, Int) -> Unit)? = null

    /**
     * 用于延迟触发 [onDismiss]
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds the single pending delayed click callback, which is replaced on each accepted click.
     */
    var job: Job? = null

    fun showAt(anchorView: View) {
        showAnchored(anchorView, 1, 2, 0)
    }

    init {
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_popup, null)

        // 根据最长文字动态计算宽度
        val width = run {
            val paint = Paint().apply { textSize = com.blankj.utilcode.util.SizeUtils.dp2px(16f).toFloat() }
            val minWidth = com.blankj.utilcode.util.SizeUtils.dp2px(170f)
            val padding = com.blankj.utilcode.util.SizeUtils.dp2px(84f)
            // Starts at 170 dp and keeps the largest value of text width plus 84 dp. At density 2,
            // an entry measuring 200 px gives 200 + 168 = 368 px, which beats 340 px. An empty
            // list leaves the minimum.
            dataList.fold(minWidth) { width, content ->
                width.coerceAtLeast(paint.measureText(content).toInt() + padding)
            }
        }
        adapter.submitList(dataList)
        adapter.setOnItemClickListener(ItemClickListener(this))
        contentView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = this@ListPopup.adapter
        }

        this.width = width
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isFocusable = true
        this.isOutsideTouchable = true
        this.isClippingEnabled = true
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun dismiss() {
        job?.cancel()
        super.dismiss()
    }

}
