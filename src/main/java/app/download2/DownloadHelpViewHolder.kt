/*
 * Holds one help row: a click anywhere on the row goes to a SwitchClickListener bound to the
 * adapter's activity, and the second child's width is set once, when the holder is created.
 */
package app.download2

import android.content.res.Resources
import android.util.TypedValue
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultiTypeBinding
import app.ui.click.SwitchClickListener

class DownloadHelpViewHolder(adapter: DownloadHelpAdapter, binding: MultiTypeBinding) : RecyclerView.ViewHolder(binding.asConstraintLayout()){

    /**
     * Kept so onBindViewHolder can reach the row's image view.
     */
    val binding: MultiTypeBinding

    companion object{
        const val defaultViewType = 0
    }

    init {
        this.binding = binding
        val acti = adapter.activity
        binding.asConstraintLayout().setOnClickListener(SwitchClickListener(acti, 7))
        val second = binding.secondView as RelativeLayout
        val layoutParams = second.layoutParams
        // 360dp, but never wider than the screen
        val dpToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360f, Resources.getSystem().displayMetrics).toInt()
        val system = Resources.getSystem()
        // Example: 360dp at 3x density is 1080px, so on a 720px-wide screen the width becomes 720.
        val min = Math.min(dpToPx, system.displayMetrics.widthPixels)
        layoutParams.width = min
        second.requestLayout()
    }
}
