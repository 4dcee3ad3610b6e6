/*
 * Lists category tabs as text rows and highlights the one at selectedIndex. Every row gets a
 * PositionClickListener that carries the adapter and the row's position. selectedIndex starts at
 * -1, so no tab is highlighted until NewsPagerAction sets it.
 */
package app.browser.news

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.download.ViewFinder
import app.ui.binding.LinearItemBinding
import app.ui.click.PositionClickListener

class TabAdapter(
    val onClick: NewsPagerAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val tabs: ArrayList<String>
    @JvmField
    var selectedIndex: Int

    init {
        val emptyList = ArrayList<String>()
        this.tabs = emptyList
        this.selectedIndex = -1
    }

    override fun getItemCount(): Int {
        return this.tabs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TabViewHolder
        val item = this.tabs.get(position)
        // NewsPagerAction rebinds the old and new selected positions, so exactly those two rows
        // update their selected state.
        val isSelected = this.selectedIndex == position
        val binding = viewHolder.binding
        binding.textView.setText(item)
        binding.textView.setSelected(isSelected)
        // The leading spacer is shown only before the first tab.
        val selectedValue = if (position != 0) 0 else 1
        binding.vStart.setVisibility(if (selectedValue == 0) 8 else 0)
        // A new listener is set on each bind because holders are reused across positions.
        viewHolder.itemView.setOnClickListener(PositionClickListener(this, position, 2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without attaching to the parent, because RecyclerView adds it
        // itself.
        val root = android.view.LayoutInflater.from(parent.context).inflate(2131558862, parent, false)
        val viewId = 2131363873
        val tvTitle = ViewFinder.findView(2131363873, root) as TextView?
        var i = 2131364135
        val safeTvTitle = tvTitle
        // Both views are required. The title is checked first, and the first missing view is named
        // by its resource name in the NullPointerException.
        if (safeTvTitle != null) {
            val startView = ViewFinder.findView<android.view.View>(2131364135, root)
            if (startView != null) {
                val binding = LinearItemBinding(
                    root as LinearLayoutCompat,
                    safeTvTitle,
                    startView,
                    2
                )
                return TabViewHolder(binding)
            } else {
                val resourceName = root.resources.getResourceName(i)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
        } else {
            val resName = root.resources.getResourceName(viewId)
            throw NullPointerException("Missing required view with ID: ".plus(resName))
        }
    }
}
