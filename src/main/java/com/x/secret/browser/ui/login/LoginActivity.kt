/*
 * Hosts the sign-in screen. initData styles the status bar, gives the back, Google and Facebook
 * rows LoginClickListener instances with distinct codes, and sets the view model's onResult and
 * onDismiss callbacks. Sign-in results come back through onActivityResult. There a Google account
 * becomes a SocialAccount that is passed to the sign-in client's resultListener, and every result
 * also goes to the Facebook manager. When the view model signals dismissal, the dialog reference
 * is dropped and the screen finishes.
 */
package com.x.secret.browser.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.x.secret.browser.R
import app.analytics.AnalyticsReporter
import app.bridge.setClickListener
import app.ui.binding.ActivityLoginBinding
import app.lifecycle.BaseActivity
import app.lifecycle.LoadingDialog
import login.SocialAccount
import app.push2.PushNotifier2
import statusbar.getStatusBarHeight
import statusbar.setLightStatusBar
import statusbar.setStatusBarColor
import app.sync.LoginClickListener
import app.sync.LoginViewModel
import androidx.lifecycle.ViewModelProvider

class LoginActivity : BaseActivity<ActivityLoginBinding, LoginViewModel>() {
    /**
     * Cleared by the onDismiss callback just before the activity finishes.
     */
    var loadingDialog: LoadingDialog? = null

    override fun createViewModel(): LoginViewModel {
        return ViewModelProvider(this)[LoginViewModel::class.java]
    }

    override fun createBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun initViews() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Google branch runs only if the view model has a sign-in client, its listener is set
        // and the request code matches; otherwise only the Facebook forwarding below runs.
        viewModel.signInClient?.let { signInClient ->
            // 获取回调监听器
            val listener = signInClient.resultListener
            // 1436 为 Google 登录的请求码
            if (requestCode == 1436 && listener != null) {
                try {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    // getResult rethrows a failed sign-in as ApiException, so a failure goes to
                    // the first catch, not to the null-account branch.
                    val account = task.getResult(ApiException::class.java)
                    if (account != null) {
                        // 登录成功，构建账户信息
                        val photoUrl = account.photoUrl
                        // A null Uri and an empty Uri both give a null avatar, so consumers see
                        // either a real URL string or null.
                        val avatarUrl = if (photoUrl == null || Uri.EMPTY == photoUrl) {
                            null
                        } else {
                            photoUrl.toString()
                        }

                        val googleAccount = SocialAccount()
                        googleAccount.idToken = account.idToken
                        googleAccount.accountId = account.id
                        googleAccount.email = account.email
                        googleAccount.displayName = account.displayName
                        googleAccount.photoUrl = avatarUrl

                        // 回调成功结果
                        listener.onAccountReady(googleAccount)
                    } else {
                        // 取消
                        listener.onCancel()
                    }
                } catch (e: ApiException) {
                    // 处理 API 异常
                    listener.onFailure(e)

                } catch (e: Exception) {
                    // 处理其他异常
                    listener.onFailure(e)
                }
            }
        }

        // Forwarded for every request code whenever a Facebook handler and its manager exist,
        // independent of the Google branch above.
        viewModel.facebookLogin?.let { facebookLoginHandler ->
            facebookLoginHandler.manager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 页面分析事件：登录页
        AnalyticsReporter.trackEvent("XB_Login_view_page")

        //设置状态栏颜色和文字颜色
        setStatusBarColor(this, getColor(R.color.color_ffffffff))
        // A light status bar is requested only while PushNotifier2.fireWhenActive is false.
        val isLightTheme = !(PushNotifier2.fireWhenActive)
        setLightStatusBar(window, isLightTheme)
        // Moves the top bar down by the status bar height. The cast needs llTop's parent to supply
        // MarginLayoutParams; otherwise it throws ClassCastException.
        binding.llTop.layoutParams.let {
            it as ViewGroup.MarginLayoutParams
            it.topMargin = getStatusBarHeight()
        }

        binding.ivBack.setClickListener(LoginClickListener(this, 0))
        binding.rlLoginGoogle.setClickListener(LoginClickListener(this, 1))
        binding.rlLoginFb.setClickListener(LoginClickListener(this, 2))
        // The view model's result callback is another LoginClickListener, with its own code
        // alongside the three click handlers.
        viewModel.onResult = LoginClickListener(this, 3)
        binding.tvTips.text = getString(R.string.login_tips, getString(R.string.app_name))
        viewModel.onDismiss = {
            loadingDialog = null
            // The sign-in has ended (its result was toasted): the screen closes.
            finish()
        }
    }

    companion object {
        /** Opens the sign-in screen (settings, account row). */
        @JvmStatic
        fun start(context: android.content.Context) {
            // Launches from the given context with no extra flags or data.
            context.startActivity(android.content.Intent(context, LoginActivity::class.java))
        }
    }
}
