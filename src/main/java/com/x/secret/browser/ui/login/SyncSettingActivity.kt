/*
 * Shows which kinds of data are synced and gives each row's click to SyncSettingClickListener with
 * its own code. Each check icon's selected state mirrors one bit of AuthSyncManager.syncSetting.
 * The click handler reaches these icons through findSwitches.
 */
package com.x.secret.browser.ui.login

import android.os.Bundle
import app.bridge.setClickListener
import app.core.AuthSyncManager
import app.ui.binding.ActivitySyncSettingBinding
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.sync.SyncSettingClickListener
import androidx.lifecycle.ViewModelProvider

class SyncSettingActivity : BaseActivity<ActivitySyncSettingBinding, ViewModelHolder>() {

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this)[ViewModelHolder::class.java]
    }

    override fun createBinding(): ActivitySyncSettingBinding {
        return ActivitySyncSettingBinding.inflate(layoutInflater)
    }

    /** Static access to the switches, as the click handler reads them. */
    companion object {
        /**
         * Returns the activity's own binding instance, which gives callers direct access to every
         * view, not only the switches.
         */
        @JvmStatic
        fun findSwitches(activity: SyncSettingActivity): ActivitySyncSettingBinding = activity.binding
    }

    override fun initViews() {

    }


    override fun initData(savedInstanceState: Bundle?) {
        binding.ivBack.setClickListener(SyncSettingClickListener(this, 0))
        binding.llSyncBookmark.setClickListener(SyncSettingClickListener(this, 1))
        binding.llSyncHistory.setClickListener(SyncSettingClickListener(this, 2))
        binding.llSyncSearch.setClickListener(SyncSettingClickListener(this, 3))
        binding.llSyncNavigation.setClickListener(SyncSettingClickListener(this, 4))

        // 按同步设置的位标记显示各项的选中状态
        binding.ivSyncBookmark.isSelected = (AuthSyncManager.syncSetting and 0x1) > 0
        // Each bit is tested on its own. For a syncSetting of 5 (binary 0101), the bookmark line
        // above and the search line below are selected, while history and navigation are not.
        binding.ivSyncHistory.isSelected = (AuthSyncManager.syncSetting and 0x2) > 0
        binding.ivSyncSearch.isSelected = (AuthSyncManager.syncSetting and 0x4) > 0
        binding.ivSyncNavigation.isSelected = (AuthSyncManager.syncSetting and 0x8) > 0
    }
}
