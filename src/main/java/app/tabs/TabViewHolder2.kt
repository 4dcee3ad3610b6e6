/*
 * Holds a row's title TextView, looked up once per holder; it is null when the layout lacks
 * R.id.title.
 */
package app.tabs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.R

class TabViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView? = itemView.findViewById(R.id.title)
}
