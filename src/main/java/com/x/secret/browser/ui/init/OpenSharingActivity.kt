/*
 * Receives shared content and forwards it to MainActivity: startMainWithShare copies the incoming
 * intent's action, type and text onto an explicit MainActivity intent. The screen's work runs in
 * two lifecycleScope coroutines, started from initViews and initData, which end with the
 * activity's lifecycle.
 */
package com.x.secret.browser.ui.init

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.bridge.setWindowFlags
import app.browser.init.OpenSharingResumeCoroutine
import app.browser.init.ShareProgressCoroutine
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.ui.binding.SharingBinding
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.launch

class OpenSharingActivity : BaseActivity<SharingBinding, ViewModelHolder>() {

    companion object {
        /**
         * Passed to setWindowFlags in initData.
         */
        const val flags: Int = 0

        /**
         * 打开 MainActivity，并带上分享进来的内容
         *
         * @param act 当前Activity实例，用于启动新的Activity
         */
        fun startMainWithShare(act: OpenSharingActivity) {
            val intent = Intent(act, MainActivity::class.java)
            intent.action = act.intent.action
            intent.type = act.intent.type
            // Only EXTRA_TEXT is carried over; other extras are dropped, and a missing text is
            // passed on as null.
            intent.putExtra(
                Intent.EXTRA_TEXT,
                act.intent.getStringExtra(Intent.EXTRA_TEXT)
            )

            act.startActivity(intent)
        }
    }


    override fun createBinding(): SharingBinding = SharingBinding.inflate(layoutInflater)

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun initViews() {
        lifecycleScope.launch { OpenSharingResumeCoroutine(this@OpenSharingActivity).run(this) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        setWindowFlags(flags)
        lifecycleScope.launch { ShareProgressCoroutine(this@OpenSharingActivity).run(this) }
    }
}
