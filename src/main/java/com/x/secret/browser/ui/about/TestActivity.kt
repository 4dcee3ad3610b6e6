/*
 * Builds a debug screen of buttons that show stored test flags and hand each button to a click
 * handler. createBinding inflates the layout and looks up 34 children by id in a fixed order. It
 * packs them with the root into a TestBinding, or throws with the resource name of the first
 * missing id. initData shows the user id and labels the toggle buttons with the current value of
 * their KeyValueStore flag. It then attaches handlers, mostly through TestButtonBinder.bind and
 * also through DebugActionListener, DebugToggleListener, FieldTextWatcher and inline lambdas.
 * initViews does nothing, so all wiring happens in initData.
 */
package com.x.secret.browser.ui.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.FieldTextWatcher
import androidx.lifecycle.ViewModel
import app.action.DebugActionListener
import app.action.DebugToggleListener
import app.bridge.setSafeClickListener
import app.core.AuthSyncManager
import app.core.KeyValueStore
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder
import app.ui.binding.TestBinding
import com.anythink.expressad.advanced.c.TestButtonBinder
import androidx.viewbinding.ViewBindings
import androidx.viewbinding.ViewBinding

class TestActivity : BaseActivity<TestBinding, ViewModel>() {

    /**
     * Returns the activity-scoped ViewModelHolder, which survives configuration changes, typed
     * only as ViewModel.
     */
    override fun createViewModel(): ViewModel {
       return ViewModelProvider(this)[ViewModelHolder::class.java]
    }

    override fun createBinding(): TestBinding {
        // The view is inflated detached, with a null parent and attachToRoot false.
        val view = layoutInflater.inflate(2131558471, null, false)
        // id is reassigned before each lookup, so when a lookup returns null and exits the run
        // block, id still names the view that was missing.
        var id = 2131362316
        // 依次查找必需的子 View，缺少任意一个都抛出异常
        run {
            // Each cast is nullable, so a missing view exits the block, but a view of the wrong
            // type throws ClassCastException instead of the message below.
            val btnAdweb = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362324
            val btnCrash = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362328
            val btnDelayInsert = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362329
            val btnDplkClean = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362330
            val btnDplkDownload = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362331
            val btnDplkScan = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362332
            val btnDplkStory = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362333
            val btnDplkTask = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362334
            val btnDplkVirus = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362335
            val btnDplkWeather = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362336
            val btnDplkWeatherJump = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362337
            val btnFocusCode = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362338
            val btnFocusEmail = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362339
            val btnFocusText = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362340
            val btnFocusUrl = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362341
            val btnFocusWifi = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362344
            val btnJustNative = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362345
            val btnJustOpen = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362346
            val btnJustShowPrivacy = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362347
            val btnLottie = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362348
            val btnNewsStart = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362350
            val btnNoShowFront = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362354
            val btnResetGdpr = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362356
            val btnReward = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362358
            val btnScore = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362360
            val btnShowDefaultBrowserDialog = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362361
            val btnShowNotifyDialog = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362362
            val btnShowOpenAd = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362363
            val btnShowOpenNative = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362364
            val btnShowScore = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362368
            val btnTestTopon = ViewBindings.findChildViewById<android.view.View>(view, id) as Button? ?: return@run
            id = 2131362624
            val etGdprId = ViewBindings.findChildViewById<android.view.View>(view, id) as EditText? ?: return@run
            id = 2131363076
            val ivTitleBack = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatImageView? ?: return@run
            id = 2131364086
            val userIdLabel = ViewBindings.findChildViewById<android.view.View>(view, id) as TextView? ?: return@run
            // The root itself must be a LinearLayoutCompat, or this cast throws. The 34 found
            // views follow in the constructor's order.
            return TestBinding(
                view as LinearLayoutCompat,
                btnAdweb, btnCrash, btnDelayInsert, btnDplkClean,
                btnDplkDownload, btnDplkScan, btnDplkStory, btnDplkTask,
                btnDplkVirus, btnDplkWeather, btnDplkWeatherJump, btnFocusCode,
                btnFocusEmail, btnFocusText, btnFocusUrl, btnFocusWifi,
                btnJustNative, btnJustOpen, btnJustShowPrivacy, btnLottie,
                btnNewsStart, btnNoShowFront, btnResetGdpr, btnReward,
                btnScore, btnShowDefaultBrowserDialog, btnShowNotifyDialog, btnShowOpenAd,
                btnShowOpenNative, btnShowScore, btnTestTopon, etGdprId,
                ivTitleBack, userIdLabel
            )
        }
        // getResourceName throws Resources.NotFoundException if id is not a known resource,
        // replacing the missing-view message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    @JvmField
    val bindingLazy = lazy { binding }

    /**
     * Left empty; every view is wired in initData.
     */
    override fun initViews() {

    }

    /**
     * The lint suppression covers the labels built by string templates below, which are not
     * translatable resources.
     */
    @SuppressLint("SetTextI18n")
    override fun initData(data: Bundle?) {
        // Shows "userid:" followed by whatever AuthSyncManager.getUserId() returns, including
        // "null" if it returns null.
        binding.userIdLabel.text="userid:${AuthSyncManager.getUserId()}"
        // The back icon uses DebugActionListener with 9; btnShowOpenNative below uses the same
        // class with 29.
        binding.ivTitleBack.setSafeClickListener(DebugActionListener(this@TestActivity, 9))
        // With TEST_NOT_SHOW_FRONT unset, the default is false and the label reads "not show
        // front:false".
        binding.btnNoShowFront.text =
            "not show front:${KeyValueStore.getBoolean(
                "TEST_NOT_SHOW_FRONT", false)}"
        // No two TestButtonBinder.bind calls in this method share a number. Each call passes the button twice
        // along with its own name.
        binding.btnNoShowFront.let { TestButtonBinder.bind(it, "btnNoShowFront", this, 19, it) }


        // Unlike most flags here, TEST_SHOW_OPEN_AD defaults to true, so the label reads "show
        // open ad:true" when the key is unset.
        binding.btnShowOpenAd.text = "show open ad:${
            KeyValueStore.getBoolean(
                "TEST_SHOW_OPEN_AD",
                true
            )
        }"
        // Each label is computed once, when initData runs. Any refresh after a click is left to
        // the handler bound to the button.
        binding.btnShowOpenAd.let { TestButtonBinder.bind(it, "btnShowOpenAd", this, 26, it) }

        binding.btnDplkWeatherJump.text =
            "deeplink-weather:${KeyValueStore.getBoolean(
                "TEST_DPLK_WEATHER_JUMP", false)}"
        binding.btnDplkWeatherJump.let { TestButtonBinder.bind(it, "btnDplkWeatherJump", this, 27, it) }

        // No label is set here, so this button keeps the text from the layout.
        binding.btnResetGdpr.let { TestButtonBinder.bind(it, "btnResetGdpr", this, 28, it) }

        binding.btnShowOpenNative.setSafeClickListener(DebugActionListener(this@TestActivity, 29))


        // The stored ID is filled in before the watcher is added, so this initial setText does not
        // reach the FieldTextWatcher watcher.
        binding.etGdprId.setText(
            KeyValueStore.getString("TEST_GDPR_ID",
            "TEST_GDPR_ID_DEFAULT")
        )
        // FieldTextWatcher receives this activity and the constant 4; edits made after this line
        // reach it.
        binding.etGdprId.addTextChangedListener(FieldTextWatcher(this, 4))
        // The label shows the TEST_JUST_SHOW_GDPR flag, which defaults to false when unset.
        binding.btnJustShowPrivacy.text = "每次都显示GDPR弹框:${
            KeyValueStore.getBoolean(
                "TEST_JUST_SHOW_GDPR",
                false
            )
        }"

        binding.btnJustShowPrivacy.setSafeClickListener(DebugToggleListener(this@TestActivity, 0))
        binding.btnJustShowPrivacy.text = "每次都显示GDPR弹框:${
            KeyValueStore.getBoolean(
                "TEST_JUST_SHOW_GDPR",
                false
            )
        }"

        binding.btnJustShowPrivacy.setSafeClickListener(DebugToggleListener(this@TestActivity, 1))

        // This label and the next two follow the same "name:value" pattern, with false as the
        // default for unset keys.
        binding.btnJustNative.text = "just native:${
            KeyValueStore.getBoolean(
                "TEST_JUST_NATIVE",
                false
            )
        }"
        binding.btnJustNative.let { TestButtonBinder.bind(it, "btnJustNative", this, 0, it) }

        binding.btnJustOpen.text = "just open:${
            KeyValueStore.getBoolean(
                "TEST_JUST_OPEN",
                false
            )
        }"
        binding.btnJustOpen.let { TestButtonBinder.bind(it, "btnJustOpen", this, 1, it) }


        binding.btnTestTopon.setSafeClickListener {
        }

        // The delay-insert label shows the TEST_DELAY_INSERT flag, which is false when the key is
        // unset.
        binding.btnDelayInsert.text = "delay insert:${
            KeyValueStore.getBoolean(
                "TEST_DELAY_INSERT",
                false
            )
        }"
        binding.btnDelayInsert.let { TestButtonBinder.bind(it, "btnDelayInsert", this, 2, it) }

        // TEST_NEWS_START defaults to true, so with no stored value the label ends in "show:true".
        binding.btnNewsStart.text =
            "news前show:${KeyValueStore.getBoolean(
                "TEST_NEWS_START", true)}"
        binding.btnNewsStart.let { TestButtonBinder.bind(it, "btnNewsStart", this, 3, it) }



        // The five focus buttons take binder numbers 4 through 8 and keep their layout text.
        binding.btnFocusUrl.let { TestButtonBinder.bind(it, "btnFocusUrl", this, 4, it) }

        binding.btnFocusCode.let { TestButtonBinder.bind(it, "btnFocusCode", this, 5, it) }

        binding.btnFocusWifi.let { TestButtonBinder.bind(it, "btnFocusWifi", this, 6, it) }

        binding.btnFocusEmail.let { TestButtonBinder.bind(it, "btnFocusEmail", this, 7, it) }

        binding.btnFocusText.let { TestButtonBinder.bind(it, "btnFocusText", this, 8, it) }

        // The lambda throws a RuntimeException with the message "crash" each time it runs; this
        // method adds no handler to catch it.
        binding.btnCrash.setSafeClickListener {
            throw RuntimeException("crash")
        }
        // Binder numbers 10 through 18 go to the buttons from here to btnDplkVirus; none of them
        // sets a label.
        binding.btnShowDefaultBrowserDialog.let { TestButtonBinder.bind(it, "btnShowDefaultBrowserDialog", this, 10, it) }

        binding.btnShowNotifyDialog.let { TestButtonBinder.bind(it, "btnShowNotifyDialog", this, 11, it) }

        binding.btnDplkStory.let { TestButtonBinder.bind(it, "btnDplkStory", this, 12, it) }

        binding.btnDplkScan.let { TestButtonBinder.bind(it, "btnDplkScan", this, 13, it) }

        binding.btnDplkClean.let { TestButtonBinder.bind(it, "btnDplkClean", this, 14, it) }

        binding.btnDplkTask.let { TestButtonBinder.bind(it, "btnDplkTask", this, 15, it) }

        binding.btnDplkDownload.let { TestButtonBinder.bind(it, "btnDplkDownload", this, 16, it) }

        binding.btnDplkWeather.let { TestButtonBinder.bind(it, "btnDplkWeather", this, 17, it) }
        binding.btnDplkVirus.let { TestButtonBinder.bind(it, "btnDplkVirus", this, 18, it) }
        // btnLottie takes 20, because 19 is already used by btnNoShowFront above.
        binding.btnLottie.let { TestButtonBinder.bind(it, "btnLottie", this, 20, it) }


        binding.btnAdweb.let { TestButtonBinder.bind(it, "btnAdweb", this, 21, it) }




        // The label shows TEST_SHOW_SCORE_DIALOG, which defaults to false when unset.
        binding.btnScore.text = "每次都显示score:${
            KeyValueStore.getBoolean(
                "TEST_SHOW_SCORE_DIALOG",
                false
            )
        }"
        binding.btnScore.let { TestButtonBinder.bind(it, "btnScore", this, 22, it) }


        // btnShowScore takes 24; no bind call in this method passes 23.
        binding.btnShowScore.let { TestButtonBinder.bind(it, "btnShowScore", this, 24, it) }

        // The label shows TEST_SHOW_REWARD, which defaults to false when unset; the button is
        // bound with 25 just below.
        binding.btnReward.text = "每次都显示激励:${
            KeyValueStore.getBoolean(
                "TEST_SHOW_REWARD",
                false
            )
        }"
        binding.btnReward.let { TestButtonBinder.bind(it, "btnReward", this, 25, it) }
    }
}
