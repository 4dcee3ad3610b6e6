/*
 * Holds one suggestion row's name, icon and divider views, looked up once at creation; each is
 * null when the layout lacks that id.
 */
package app.tabs

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.R

class TabViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    val title: TextView? = itemView.findViewById(R.id.name)
    val icon: AppCompatImageView? = itemView.findViewById(R.id.icon)
    val divider: View? = itemView.findViewById(R.id.divider)
}
