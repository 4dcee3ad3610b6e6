/*
 * Collects a name for a new bookmark folder. createBinding checks the required views and wraps
 * them in a binding. initViews sends back and save taps to FolderClickHandler with indices 0 and
 * 1. initData sets the status bar icon style, puts the create-folder title into tvFolderName,
 * focuses the name field and attaches a FieldTextWatcher. Whenever the window regains focus, a
 * ScreenActionRunnable is posted to the name field after a delay.
 */
package com.x.secret.browser.ui.bookmark

import app.lifecycle.BaseActivity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.FieldTextWatcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import app.ui.binding.ActivityCreateBookmarkFolderBinding
import bookmarks.FolderClickHandler
import app.callbacks.ScreenActionRunnable
import com.x.secret.browser.R
import app.core.CreateBookmarkFolderViewModel
import app.bridge.setOnClick
import androidx.lifecycle.ViewModelProvider
import app.util.CursorUtil
import app.push2.PushNotifier2 as ThemeManager
import app.download.ViewFinder

class CreateBookmarkFolderActivity : BaseActivity<ActivityCreateBookmarkFolderBinding, ViewModel>() {

    /**
     * Uses the same CreateBookmarkFolderViewModel type as BookmarkCreateActivity, scoped to this
     * activity and exposed only as ViewModel.
     */
    override fun createViewModel(): ViewModel = ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)

    /**
     * id is set before each lookup, so the exception below names the first missing view. llFolder,
     * tvFolder and tvFolderHint are only checked for presence and are not kept in the binding.
     */
    override fun createBinding(): ActivityCreateBookmarkFolderBinding {
        val view = layoutInflater.inflate(R.layout.activity_create_bookmark_folder, null, false)
        var id = R.id.btnSave
        val btnSave = ViewFinder.findChildViewById(R.id.btnSave, view) as Button?
        if (btnSave != null) {
            id = R.id.edtName
            val edtName = ViewFinder.findChildViewById(R.id.edtName, view) as EditText?
            if (edtName != null) {
                id = R.id.ivTitleBack
                val ivTitleBack = ViewFinder.findChildViewById(R.id.ivTitleBack, view) as AppCompatImageView?
                if (ivTitleBack != null) {
                    id = R.id.llFolder
                    if ((ViewFinder.findChildViewById(R.id.llFolder, view) as LinearLayoutCompat?) != null) {
                        id = R.id.tvFolder
                        if ((ViewFinder.findChildViewById(R.id.tvFolder, view) as TextView?) != null) {
                            id = R.id.tvFolderName
                            val tvFolderName = ViewFinder.findChildViewById(R.id.tvFolderName, view) as TextView?
                            if (tvFolderName != null) {
                                id = R.id.tvFolderHint
                                if ((ViewFinder.findChildViewById(R.id.tvFolderHint, view) as AppCompatTextView?) != null) {
                                    id = R.id.viewLine
                                    val viewLine = ViewFinder.findChildViewById<android.view.View>(R.id.viewLine, view)
                                    if (viewLine != null) {
                                        return ActivityCreateBookmarkFolderBinding(
                                            view as ConstraintLayout, btnSave, edtName, ivTitleBack, tvFolderName,
                                            viewLine
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        val binding = this.binding!! as ActivityCreateBookmarkFolderBinding
        binding.apply {
            ivTitleBack.setOnClick(FolderClickHandler(this@CreateBookmarkFolderActivity, 0))
            btnSave.setOnClick(FolderClickHandler(this@CreateBookmarkFolderActivity, 1))
        }
    }

    /**
     * This runs on every focus gain, not just the first, for example after a dialog closes or the
     * user returns to the app. The runnable is posted to edtName's queue and runs on the main
     * thread 100 ms later.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            (binding!! as ActivityCreateBookmarkFolderBinding).edtName.postDelayed(ScreenActionRunnable(this, 20), 100L)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Dark status bar icons are used in light mode and light icons in dark mode; unlike
        // BookmarkCreateActivity, no status bar colour or padding is set.
        val lightStatusBar = !ThemeManager.isDarkMode()
        CursorUtil.setLightStatusBar(window, lightStatusBar)
        val binding = this.binding!! as ActivityCreateBookmarkFolderBinding
        binding.tvFolderName.setText(R.string.title_create_folder)
        binding.edtName.apply {
            // The name field takes focus as soon as the data is set up, and its watcher is
            // attached after the focus request.
            requestFocus()
            addTextChangedListener(FieldTextWatcher(this@CreateBookmarkFolderActivity, 5))
        }
    }
}
