/*
 * Shows a full-screen, swipeable pager of photos whose paths come from the shared photoPaths list,
 * opening at the position passed in the intent. The title bar shows the date and time of the
 * current photo, taken from its file's last-modified time. createBinding resolves each required
 * view and throws on the first one missing. initData sets up the bars and listeners and creates
 * the pager adapter, which initViews then fills, so initData must run first.
 */
package com.x.secret.browser.ui.file

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.bridge.ViewExtensions
import androidx.lifecycle.ViewModelProvider
import app.filetype.FileItem
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.player.PhotoPageChangeListener
import app.player.PhotoPagerAdapter
import app.player.PhotoToolbarListener
import app.ui.binding.BrowsePhotoBinding
import app.push2.PushNotifier2
import com.blankj.utilcode.util.TimeUtils
import androidx.core.content.ContextCompat
import java.io.File
import app.util.CursorUtil
import app.download.ViewFinder
import com.x.secret.browser.R

class BrowsePhotoActivity : BaseActivity<BrowsePhotoBinding, ViewModelHolder>() {

    /**
     * Assigned in initData; any read before that, including from initViews, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PhotoPagerAdapter

    var photoData: FileItem? = null

    /** The file shown now (set by initViews; the page listener keeps its path and type current). */
    val data: FileItem get() = photoData!!

    companion object {
        /**
         * Static, so it is shared by every instance and must be filled before the activity starts;
         * the default empty list produces an empty pager.
         */
        @JvmField
        var photoPaths: List<String> = mutableListOf()
    }

    override fun createViewModel(): ViewModelHolder {
        val holder = ViewModelProvider(this)
        return holder.get(ViewModelHolder::class.java) as ViewModelHolder
    }

    /**
     * The same fail-fast lookup as the other screens: id tracks the view being searched, and the
     * first null lookup skips to the throw.
     */
    override fun createBinding(): BrowsePhotoBinding {
        val view = layoutInflater.inflate(2131558432, null, false)
        var id = 2131362477
        val clTitle = ViewFinder.findChildView(2131362477, view) as ConstraintLayout?
        if (clTitle != null) {
            id = 2131362948
            val ivMore = ViewFinder.findChildView(2131362948, view) as AppCompatImageView?
            if (ivMore != null) {
                id = 2131363076
                val ivTitleBack = ViewFinder.findChildView(2131363076, view) as AppCompatImageView?
                if (ivTitleBack != null) {
                    id = 2131364043
                    val tvTime = ViewFinder.findChildView(2131364043, view) as AppCompatTextView?
                    if (tvTime != null) {
                        id = 2131364066
                        val tvDate = ViewFinder.findChildView(2131364066, view) as AppCompatTextView?
                        if (tvDate != null) {
                            id = 2131364134
                            val spaceView: View? = ViewFinder.findChildView(2131364134, view)
                            if (spaceView != null) {
                                id = 2131364159
                                val viewPager = ViewFinder.findChildView(2131364159, view) as ViewPager2?
                                if (viewPager != null) {
                                    return BrowsePhotoBinding(
                                        view as ConstraintLayout, clTitle, ivMore, ivTitleBack, tvTime, tvDate,
                                        spaceView, viewPager
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        // A missing extra defaults to position 0, while -1 leaves the pager on its initial page.
        val currentPosition = intent.getIntExtra("currentPosition", 0)
        val photoData = intent.getSerializableExtra("data") as? FileItem

        // Without a FileItem there is nothing to show, so the screen closes before touching the
        // adapter.
        if (photoData == null) {
            finish()
            return
        }

        this.photoData = photoData

        // Paths are mapped in order, so page index i always shows photoPaths[i].
        adapter.submitList(photoPaths.map { File(it) })

        // Passing false jumps directly to the page without a scroll animation.
        if (currentPosition != -1) {
            binding!!.viewPager.setCurrentItem(currentPosition, false)
        }

        updateDateLabels()
    }

    override fun initData(savedInstanceState: Bundle?) {
        CursorUtil.setSystemBarColor(window, ContextCompat.getColor(applicationContext, R.color.black))
        // A top margin equal to the status bar height keeps the title bar below the status bar.
        val layoutParams = binding!!.clTitle.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, CursorUtil.getStatusBarHeight(), 0, 0)
        val isTopNotFull = PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, !isTopNotFull)
        ViewExtensions.setOnClick(binding!!.ivTitleBack, PhotoToolbarListener(this, 0))
        ViewExtensions.setOnClick(binding!!.ivMore, PhotoToolbarListener(this, 1))
        binding!!.viewPager.registerOnPageChangeCallback(PhotoPageChangeListener(this))
        adapter = PhotoPagerAdapter(this)
        binding!!.viewPager.adapter = adapter
    }

    fun updateDateLabels() {
        // Guards an empty list, where getItem has no page to return, leaving the date labels
        // unchanged.
        if (adapter.items.isEmpty()) return
        val currentPosition = binding!!.viewPager.currentItem
        val item = adapter.getItem(currentPosition) as File?
        val dateInMillis = item?.lastModified() ?: 0L
        binding!!.tvDate.text = TimeUtils.millis2String(dateInMillis, "yyyy/MM/dd")
        binding!!.tvTime.text = TimeUtils.millis2String(dateInMillis, "HH:mm")
    }
}
