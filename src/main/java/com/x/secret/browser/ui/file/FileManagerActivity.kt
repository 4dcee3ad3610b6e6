/*
 * Hosts a DownloadTabFragment under a title bar labelled with the downloads string. initData
 * colours the status bar, pads the content by the status-bar height and adds the fragment only on
 * a fresh start. It also makes the title back arrow call finish. Any path through finish,
 * including that arrow and a matching activity result, then opens MainActivity, unless AppContext
 * reports that the app is in the background.
 */
package com.x.secret.browser.ui.file

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.ui.binding.FrameLayoutBinding
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.MainActivity
import app.context.AppContext
import app.bridge.ViewExtensions
import androidx.viewbinding.ViewBinding
import app.push2.PushNotifier2
import app.util.CursorUtil
import androidx.lifecycle.ViewModelProvider

class FileManagerActivity : BaseActivity<ViewBinding, ViewModel>() {
    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(): ViewBinding {
        return FrameLayoutBinding.inflate(layoutInflater)
    }

    override fun initViews() {
    }

    /**
     * super.finish runs first, and MainActivity is then started from the finishing activity.
     */
    override fun finish() {
        super.finish()
        val isAppInBackground = AppContext.isInBackground()
        if(isAppInBackground) {
            return
        }
        startActivity(Intent(this,MainActivity::class.java))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1991 paired with result 199 closes this screen; any other result is ignored
        // here.
        if (requestCode == 1991 && resultCode == 199) {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        CursorUtil.setStatusBarColor(this, getColor(R.color.app_bar_color))
        // Adjust root padding for status bar
        val topInset = CursorUtil.getStatusBarHeight()
        (binding!! as FrameLayoutBinding).contentLayout.setPadding(0, topInset, 0, 0)
        (binding!! as FrameLayoutBinding).titleView.setText(R.string.downloads)

        val useBlackTextColor = PushNotifier2.isDarkMode().not()
        CursorUtil.setLightStatusBar(window, useBlackTextColor)
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // A recreated screen keeps the fragment the system restored.
        if (savedInstanceState == null) transaction.replace(R.id.contentLayout, DownloadTabFragment())
        // commit is called on both paths, even when no replace was added.
        transaction.commit()

        ViewExtensions.setClickListener((binding!! as FrameLayoutBinding).ivTitleBack) {
            finish()
        }
    }
}
