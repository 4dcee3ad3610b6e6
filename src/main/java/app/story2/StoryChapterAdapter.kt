/*
 * Backs the chapter list, where each item is a Countable whose count() gives its view type. Type 0
 * builds a ChapterViewHolder that binds a ChapterContent; any other type builds a
 * ChapterClickViewHolder with the fixed latest-chapter label. The adapter also carries the page
 * size that ChapterLoadLambda passes to loadPages, and the selected chapter offset used for
 * highlighting.
 */
package app.story2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core4.Countable
import app.core4.KindValue
import app.model.ChapterContent
import app.ui.binding.RelativeItemBinding
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.main.StoryActivity
import com.chad.library.adapter4.BaseQuickAdapter

class StoryChapterAdapter(val activity: StoryActivity): BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * This is compared with each chapter's offset, not its adapter position. -1 highlights no row
     * unless some chapter has offset -1.
     */
    var selectedChapter: Int = -1
    /**
     * StoryDetailVM passes these to StaticLayout and compares line bottoms against them. They stay
     * 0 until the reader sets them, and a width of 0 leaves no room for text.
     */
    var pageWidth: Int = 0
    var pageHeight: Int=0

    /**
     * count() is used directly as the view type, and onCreateViewHolder only tells 0 apart from
     * every other value.
     */
    override fun getItemViewType(position: Int, list: List<Any>): Int {
        val item = list[position]
        return (item as Countable).count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val item = item as Countable? ?: return
        if(holder is ChapterViewHolder) {
            val item = item as ChapterContent
            with(holder.binding) {
                // A chapter row is highlighted when its offset equals selectedChapter; every other
                // row gets the normal text colour.
                if(item.offset==holder.adapter.selectedChapter) {
                    titleView.setTextColor(holder.adapter.activity.resources.getColor(R.color.theme_text))
                } else {
                    titleView.setTextColor(holder.adapter.activity.resources.getColor(R.color.website_text))
                }
                titleView.text = item.chapterTitle
                // The icon shows only while position is exactly 1. MarkChapterReadLambda sets
                // position to 0 after writing a record.
                imageView.isVisible = item.position == 1
            }
        } else if(holder is ChapterClickViewHolder) {
            val item = item as KindValue
            with(holder.binding) {
                // These rows ignore their item's content and always show the same label without an
                // icon.
                titleView.setTextColor(holder.adapter.activity.resources.getColor(R.color.website_text))
                titleView.setText(R.string.latest_chapter)
                imageView.isVisible = false
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==0){
            return ChapterViewHolder(this, RelativeItemBinding.inflate(LayoutInflater.from(context), parent))
        }else{
            return ChapterClickViewHolder(this, RelativeItemBinding.inflate(LayoutInflater.from(context), parent))
        }
    }
}
