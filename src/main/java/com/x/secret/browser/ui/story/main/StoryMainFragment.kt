/*
 * Fills a book detail header from content: cover, author, serial status, read count, name, rating,
 * synopsis and tags. content must be set before initData runs, or nothing is bound. initData casts
 * rvTags.adapter to TextItemAdapter, so it relies on initViews having already installed that
 * adapter. Tapping llSwing goes to StoryClickLambda, and tapping the synopsis calls toggle on its
 * view.
 */
package com.x.secret.browser.ui.story.main

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ViewModelHolder
import com.bumptech.glide.Glide
import app.util.DisplayHelpers
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import app.core.AuthSyncManager
import androidx.lifecycle.ViewModelProvider
import databinding.AppStoryMainBinding
import java.text.DecimalFormat
import app.model.BookInfo
import app.story2.StoryClickLambda
import app.story2.TextItemAdapter
import app.bridge.onSingleClick

class StoryMainFragment : BaseFragment<AppStoryMainBinding, ViewModelHolder>() {
    override fun createViewModel(): ViewModelHolder =
        ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater): AppStoryMainBinding {
        return AppStoryMainBinding.inflate(layoutInflater)
    }

    override fun initData() {
        content?.let { content ->

            binding.apply {
                // 加载封面
                Glide.with(this@StoryMainFragment)
                    .load("${AuthSyncManager.getImgDomain()}/${content.coverThumb}")
                    .placeholder(R.drawable.magnifier_bookmarks)
                    .into(this.ivCover)

                // 作者名，如果是空的则显示“未知作者”，否则显示作者名
                val authorName = content.authorName
                // A null author and an empty author both fall back to the unknown-author string.
                val displayText = if (authorName.isNullOrEmpty()) {
                    getString(R.string.book_unknow_author)
                } else {
                    authorName
                }
                this.tvAuthor.text = displayText

                // 状态
                val status = if (content.serialStatus == 1) {
                    getString(R.string.book_status_1)
                } else {
                    getString(R.string.book_status_0)
                }
                // Only a serialStatus of 1 picks book_status_1; any other value, null included,
                // picks book_status_0.
                this.tvStatus.text = status

                // 播放量
                val playNum = content.viewBookNumber ?: 0
                // A missing count is shown as 0 before shortCount formats it.
                this.tvReadNum.text = DisplayHelpers.shortCount(playNum)

                // 名字
                this.tvName.text = content.name

                // 评分
                val score = content.score?.toFloat()
                // A null score leaves the rate text and the bar as the layout set them; 8.66 shows
                // "8.7" and rating 4.33.
                score?.let {
                    this.tvRate.text = DecimalFormat("0.0").format(it)
                    this.ratingBar.rating = it / 2
                }

                // 简介
                if (content.desc.isNullOrEmpty()) {
                    // A null or empty synopsis hides both the label and the body.
                    this.tvSynopsisLabel.isVisible = false
                    this.tvSynopsis.isVisible = false
                } else {
                    this.tvSynopsis.text = content.desc
                }

                // 标签数据列表
                val dataList = mutableListOf<String>().apply {
                    // Null tags give an empty list, so the tag row is cleared instead of keeping
                    // old items.
                    content.tags?.forEach {
                        this.add(it)
                    }
                }

                (rvTags.adapter as TextItemAdapter).submitList(dataList)
            }
        }
    }

    override fun onViewReady() {}

    override fun initViews(view: View) {
        binding.apply {
            // Tags scroll horizontally in one row.
            rvTags.layoutManager =
                LinearLayoutManager(rvTags.context, RecyclerView.HORIZONTAL, false)
            rvTags.adapter = TextItemAdapter()

            llSwing.onSingleClick(StoryClickLambda(this@StoryMainFragment, 0))

            tvSynopsis.onSingleClick {
                tvSynopsis.toggle()
            }
        }
    }

    /**
     * Set by the caller before the view is created, because initData reads it only once.
     */
    var content: BookInfo? = null
}
