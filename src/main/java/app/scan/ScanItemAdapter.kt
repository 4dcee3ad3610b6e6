/*
 * Binds scan tool tiles into ScanItemViewHolder rows. Tiles with either brand flag set show the
 * brand image and a fixed title in place of the top icon. Other tiles show their own icon and
 * title resources.
 */
package app.scan

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import java.util.ArrayList

class ScanItemAdapter(data: ArrayList<ScanState>) : BaseQuickAdapter<ScanState, RecyclerView.ViewHolder>(data) {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ScanItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, event: Int, callback: ScanState?) {
        val vh = holder as ScanItemViewHolder
        // The event parameter is the adapter position; a null item leaves the row unbound.
        val item = getItem(event) as ScanState? ?: return
        if (item!!.isAmazon || item.isEbay) {
            vh.binding.ivTop.setVisibility(View.INVISIBLE)
            vh.binding.ivAmazon.setVisibility(View.VISIBLE)
            if (item.isAmazon) {
                vh.binding.ivAmazon.setImageResource(R.drawable.ic_ascan_amazon)
                vh.binding.titleView.setText("Amazon")
                // The sale label is set only for the first brand; the other branches leave its
                // visibility as it was.
                vh.binding.tvSale.setVisibility(if (item.showSale) View.VISIBLE else View.GONE)
            } else {
                vh.binding.ivAmazon.setImageResource(R.drawable.ic_ascan_ebay)
                vh.binding.titleView.setText("eBay")
            }
        } else {
            vh.binding.ivTop.setVisibility(View.VISIBLE)
            vh.binding.ivAmazon.setVisibility(View.GONE)
            // A value of -1 marks an unset resource and leaves the current icon or title in place.
            if (item.iconRes != -1) vh.binding.ivTop.setImageResource(item.iconRes)
            if (item.titleRes != -1) vh.binding.titleView.setText(item.titleRes)
        }
    }
}
