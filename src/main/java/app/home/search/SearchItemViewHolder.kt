/*
 * Caches the row's TextView, null when the layout has no R.id.text, in which case binding is
 * skipped.
 */
package app.home.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.R

class SearchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView? = itemView.findViewById(R.id.text)
}
