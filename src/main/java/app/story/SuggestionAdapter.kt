/*
 * Suggestions arrive through updateData, which swaps the whole list in, and each row then binds
 * the book's name into the platform's one-line list layout; the click listener it sets keeps that
 * row's book and opens it in StoryActivity from the activity given at construction.
 */
package app.story

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.BookInfo
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.story.main.start

/** The story search suggestions: one line per story name; a tap opens the story. */
class SuggestionAdapter(private val activity: Activity) : BaseQuickAdapter<BookInfo, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the inflated row.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: BookInfo?) {
        val text = holder.itemView.findViewById<TextView>(android.R.id.text1)
        text.text = item?.name
        // Recycled holders get a fresh listener on each bind, so a tap always opens the book now
        // shown; a null item makes the tap do nothing.
        holder.itemView.setOnClickListener {
            if (item != null) StoryActivity.start(activity, item)
        }
    }

    /** Shows [list] in place of the current suggestions. */
    fun updateData(list: List<BookInfo>) {
        submitList(list)
    }
}
