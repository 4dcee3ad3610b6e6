/*
 * Shows the signed-in account on the sync screen and routes each button to SyncClickListener with
 * its own code. initViews starts two lifecycle-bound coroutines, SyncResultCoroutine and
 * SyncFinishCoroutine. While BrowserSyncManager's job is still running, it also disables the sync
 * button and spins its icon. initData reads the stored auth response and shows either a local
 * label or the third-party name and avatar.
 */
package com.x.secret.browser.ui.login

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import kotlinx.coroutines.launch
import app.bridge.setClickListener
import app.core.AuthSyncManager
import app.ui.binding.ActivitySyncBinding
import app.lifecycle.BaseActivity
import app.lifecycle.LoadingDialog
import app.sync.BrowserSyncManager
import app.sync.SyncClickListener
import app.sync.SyncFinishCoroutine
import app.sync.SyncResultCoroutine
import app.sync.SyncViewModel
import androidx.lifecycle.ViewModelProvider

class SyncActivity : BaseActivity<ActivitySyncBinding, SyncViewModel>() {
    var loadingDialog: LoadingDialog? = null

    /** The loading dialog shown while the account is logged out. */
    var dialog: LoadingDialog?
        get() = loadingDialog
        set(value) { loadingDialog = value }

    override fun createViewModel(): SyncViewModel {
        return ViewModelProvider(this)[SyncViewModel::class.java]
    }

    override fun createBinding(): ActivitySyncBinding {
        return ActivitySyncBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // lifecycleScope cancels both coroutines when the activity is destroyed.
        lifecycleScope.launch(block = SyncResultCoroutine(this))
        lifecycleScope.launch(block = SyncFinishCoroutine(this))
        // 同步任务仍在进行时禁用同步按钮并播放旋转动画
        if (BrowserSyncManager.syncJob?.isCompleted == false) {
            binding.llSync.isEnabled = false
            // Rotates about the icon's centre, one turn per 1000 ms, repeating indefinitely.
            val rotate = RotateAnimation(
                0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.duration = 1000
            rotate.repeatCount = Animation.INFINITE
            binding.ivSync.startAnimation(rotate)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val authResponse = AuthSyncManager.getAuthResponse()
        authResponse?.let {
            // A userId of -1 or a loginType of 0 shows the local account with the default avatar.
            // A null auth response leaves the layout's defaults in place.
            if (it.userId == -1L || it.loginType == 0) {
                binding.tvUserName.setText(R.string.local)
                binding.ivAvatar.setImageResource(R.drawable.account_default)
            } else {
                binding.tvUserName.text = it.thirdAccountName
                // A null photo leaves the avatar untouched and an empty one shows the default. Any
                // other string is loaded into the view by Glide.
                it.thirdAccountPhoto?.let { photoUrl->
                    if (photoUrl.isEmpty()) {
                        binding.ivAvatar.setImageResource(R.drawable.account_default)
                    } else {
                        Glide.with(binding.ivAvatar)
                            .load(photoUrl)
                            .into(binding.ivAvatar)
                    }
                }
            }
        }

        binding.llSync.setClickListener(SyncClickListener(this, 2))
        binding.ivBack.setClickListener(SyncClickListener(this, 3))
        binding.llSyncSetting.setClickListener(SyncClickListener(this, 4))
        binding.llLogout.setClickListener(SyncClickListener(this, 5))
        binding.llUnregister.setClickListener(SyncClickListener(this, 6))

    }

}
