/*
 * Runs a scan-then-stop screen. A gradient animator and a progress animator play while app data
 * loads in the background, and the result list appears only once both animationDone and dataReady
 * are true. The integer state drives back-press handling: 1 is scanning, 2 is the result list, 3
 * is the finish animation and 4 is leaving for TaskEndActivity. Each onResume checks whether the
 * package in pendingTask is now flagged stopped, adds it to stopCount, and switches to the finish
 * panel once stopCount equals the adapter's totalCount. Listeners and callbacks are built with
 * this activity and an integer selector, so they read and change its fields.
 */
package com.x.secret.browser.ui.task

import com.x.secret.browser.ui.widget.CarouselView
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import ads.AdManager
import app.analytics.AnalyticsReporter
import anim.bindAnimator
import anim.bindLottie
import anim.cancelAnimator
import app.lifecycle.BaseActivity
import app.lifecycle.LoadingDialog
import com.x.secret.browser.R
import app.core.FlowBus
import app.core.KeyValueStore
import app.ui.binding.TaskBinding
import app.dialog.ConfirmDialog
import event.PushTaskEvent
import event.TaskStartEvent
import loading.AdLoadingState
import app.core4.Countable
import app.core4.KindValue
import androidx.lifecycle.ViewModelProvider
import app.coroutines.CoroutineScopes
import app.util.CursorUtil
import app.browser.DualLiveDataViewModel
import app.browser.TaskAdapter
import app.browser.TaskAnimationListener
import app.browser.TaskAnimatorListener
import app.browser.TaskBackAction
import app.browser.TaskClickCallback
import app.browser.AppItem as TaskInfo
import androidx.core.content.ContextCompat
import viewext.bindClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// MARK: - Properties

@StabilityInferred(parameters = 0)
class TaskActivity : BaseActivity<TaskBinding, DualLiveDataViewModel>() {
    /**
     * Counts resumes while pendingTask has a package. It goes back to 0 when it reaches 2, so the
     * stop-ad flow runs on every second such resume.
     */
    var resumeCount = 0
    var stopCount = 0
    /**
     * The package onResume checks for the stopped flag. It is cleared at the end of every
     * onResume.
     */
    var pendingTask: TaskInfo? = null
    /**
     * Starts at 0. It becomes 1 while scanning, 2 for the result list, 3 for the finish panel and
     * 4 when heading to the end page; onBackPressed switches on it.
     */
    var state = 0
    var progress = 0f
    /**
     * While state is 1, a true value makes the next onResume go straight to the end page. The
     * every-second-resume branch resets it.
     */
    var pendingFinish = false
    var animationDone = false
    var dataReady = false
    var dialog: ConfirmDialog? = null
    /**
     * Scan results shown in the list. When this is null or empty, the list holds only the header
     * and the KindValue(2) row.
     */
    var taskList: List<Countable?>? = null
    val viewModel2 by viewModels<DualLiveDataViewModel>()

    // MARK: - View Creation

    override fun createViewModel() = ViewModelProvider(this).get(DualLiveDataViewModel::class.java)
    override fun createBinding() = TaskBinding.inflate(layoutInflater)

    override fun initViews() {
        // Both animators share this duration, so the progress reaches 100 just as the gradient
        // reaches its last color. It is 3000 ms when hasInsertOrNative() is true and 6000 ms
        // otherwise.
        val gradientDuration: Long = if (AdManager.hasInsertOrNative()) {
            3000
        } else {
            6000
        }

        // 1. Gradient Animation
        var colors = arrayOf(
            ContextCompat.getColor(this, R.color.color_task_gradient1),
            ContextCompat.getColor(this, R.color.color_task_gradient2),
            ContextCompat.getColor(this, R.color.color_task_gradient3),
            ContextCompat.getColor(this, R.color.color_task_gradient4),
            ContextCompat.getColor(this, R.color.color_task_gradient5),
        )
        // ArgbEvaluator steps through the five colors in order, so each of the four transitions
        // takes a quarter of the duration, e.g. 750 ms out of 3000.
        val gradientAnim = ValueAnimator.ofObject(ArgbEvaluator(), *colors)
        gradientAnim.duration = gradientDuration
        // The listeners receive this activity and selector 0. bindAnimator ties the animator to
        // the activity lifecycle.
        gradientAnim.addUpdateListener(TaskAnimationListener(this, 0))
        gradientAnim.addListener(TaskAnimatorListener(this, 0))
        gradientAnim.bindAnimator(lifecycle)
        gradientAnim.start()

        // 2. Progress Animation
        val progressAnim = ValueAnimator.ofInt(1, 100)
        progressAnim.duration = gradientDuration
        progressAnim.addUpdateListener(TaskAnimationListener(this, 1))
        progressAnim.bindAnimator(lifecycle)
        progressAnim.start()
        // State 1 makes a back press open the confirm dialog instead of leaving.
        state = 1
        binding.ivTitleBack.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.VISIBLE
        binding.clScan.visibility = View.VISIBLE
        binding.clResult.visibility = View.GONE
        binding.clFinish.visibility = View.GONE

        // Loading runs on Dispatchers.Default inside the view model's scope. Results come back
        // through the LiveData observed in initData.
        viewModel2.viewModelScope.launch(Dispatchers.Default) {
            loadApps(viewModel2)
        }
    }

    // MARK: - Callbacks
    override fun onBackPressed() {
        // States 1 and 2 show a ConfirmDialog, state 3 ignores the press, and states 0 and 4 fall
        // through to the default behavior.
        when (state) {
            1 -> {
                dialog = ConfirmDialog().apply {
                    setTitleAndDesc(
                        this@TaskActivity.getString(R.string.dialog_task_title),
                        this@TaskActivity.getString(R.string.dialog_task_msg)
                    )
                    setButtonTexts(this@TaskActivity.getString(R.string.dialog_btn_confirm),
                        this@TaskActivity.getString(R.string.dialog_btn_cancel))
                    onConfirm = TaskBackAction(this@TaskActivity, 1)
                    // The dialog is shown only while the activity is alive and not finishing.
                    if (!this@TaskActivity.isDestroyedOrFinishing()) {
                        showDialog(this@TaskActivity.supportFragmentManager)
                    }
                }
            }
            2 -> {
                dialog = ConfirmDialog().apply {
                    // The message inserts the number of tasks not yet stopped, e.g. 5 listed with
                    // 2 stopped gives "3".
                    setTitleAndDesc(
                        this@TaskActivity.getString(R.string.dialog_task_title),
                        this@TaskActivity.getString(R.string.dialog_task_info,
                            (this@TaskActivity.binding.rvTask.adapter as TaskAdapter)
                                .totalCount.minus(stopCount).toString()
                        )
                    )
                    setButtonTexts(
                        this@TaskActivity.getString(R.string.dialog_btn_finish),
                        this@TaskActivity.getString(R.string.dialog_btn_confirm)
                    )
                    // Here the confirm action is built with selector 3, and the buttons read
                    // finish then confirm.
                    onConfirm = TaskBackAction(this@TaskActivity, 3)
                    if (!this@TaskActivity.isDestroyedOrFinishing()) {
                        showDialog(this@TaskActivity.supportFragmentManager)
                    }
                }
            }
            3 -> {

            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the activity while it is still scanning with pendingFinish set ends the
        // screen right away.
        if (pendingFinish && state == 1) {
            goToEndPage()
            finish()
            return
        }

        val task = pendingTask
        val packageName = task?.packageName
        if (packageName != null) {
            // The pre-increment makes this true on every second resume that has a pending package.
            if (++resumeCount == 2) {
                resumeCount = 0
                pendingFinish = false
                val showed = AdManager.showInsert(this, "Ad_Process_Stop_Insert", checkOnly = true)
                // Selector 4; this runs either after the loading dialog or at once. It is skipped
                // entirely if another loading dialog is already up.
                val onClose = TaskBackAction(this, 4)
                // Only one loading dialog at a time
                if (!AdLoadingState.isShowing) {
                    var loadingDialog: LoadingDialog? = null
                    if (showed) {
                        // The shared flag is set before show() so other screens skip their own
                        // dialog. It is cleared again if show() throws.
                        AdLoadingState.isShowing = true
                        val loading = LoadingDialog(this)
                        loading.setCanceledOnTouchOutside(false)
                        loadingDialog = loading
                        try {
                            loading.show()
                        } catch (e: Throwable) {
                            AdLoadingState.isShowing = false
                        }
                        CoroutineScopes.get().launch {
                            loadingDialog?.dismiss()
                            onClose.invoke()
                        }
                    } else {
                        // When showInsert returns false, no dialog appears and onClose runs
                        // immediately.
                        AdLoadingState.isShowing = false
                        onClose.invoke()
                    }
                }
            }
            // FLAG_STOPPED marks an app in the stopped state. getApplicationInfo throws for an
            // unknown package, and the catch below ignores that.
            try {
                val info = packageManager.getApplicationInfo(packageName, 0)
                val adapter = binding.rvTask.adapter as? TaskAdapter
                if (adapter != null && (info.flags and ApplicationInfo.FLAG_STOPPED) > 0) {
                    stopCount += 1
                    // The row equal to pendingTask is marked selected, and notifyDataSetChanged
                    // redraws the whole list.
                    for (item in adapter.items) {
                        if (item == pendingTask) (item as TaskInfo).selected = true
                    }
                    adapter.notifyDataSetChanged()
                    // Once every listed task counts as stopped, the finish panel replaces the
                    // list.
                    if (stopCount == adapter.totalCount) {
                        showFinishState()
                    }
                }
            } catch (e: Exception) {

            }
        }
        // Cleared so a later resume without a new task skips the checks.
        pendingTask = null
    }

    override fun onStop() {
        // Cancels the carousel's running animator whenever the activity leaves the screen.
        super.onStop()
        (binding.carousel as CarouselView).animator?.cancelAnimator()
    }

    override fun initData(savedInstanceState: Bundle?) {
        AnalyticsReporter.report("XB_use_fun_process")
        // These three ad flags are reset to false each time the screen starts.
        AdManager.stopInsertLoaded = false
        AdManager.finishInsertLoaded = false
        AdManager.resultInsertLoaded = false
        // A true PUSH_TO extra posts PushTaskEvent on FlowBus.
        if (intent.getBooleanExtra("PUSH_TO", false)) {
            val pushEvent = PushTaskEvent()
            CoroutineScopes.get().launch {
                FlowBus.post(pushEvent)
            }
        }
        animationDone = false
        dataReady = false
        // Saves the current time under "last_task_time".
        KeyValueStore.putValue(System.currentTimeMillis(), "last_task_time")
        val startEvent = TaskStartEvent()
        CoroutineScopes.get().launch {
            FlowBus.post(startEvent)
        }
        CoroutineScopes.get().launch {
            logDelayedInit()
        }
        // The status bar starts at the gradient's first color. Top padding equal to the status bar
        // height keeps content below it.
        CursorUtil.setStatusBar(window, ContextCompat.getColor(applicationContext, R.color.color_task_gradient1))
        CursorUtil.setLightStatusBar(window, false)
        binding.root.setPadding(0, CursorUtil.statusBarHeight(), 0, 0)
        binding.ivTitleBack.bindClick(TaskClickCallback(this, 0))
        binding.lottieScan.bindLottie(activity = this, this.lifecycle)
        // Other methods cast rvTask.adapter to TaskAdapter, so it must be set here first.
        binding.rvTask.adapter = TaskAdapter(this)
        binding.tvOk.bindClick(TaskClickCallback(this, 1))
        // Both LiveData streams are observed with callback selectors 2 and 3, bound to this
        // activity's lifecycle.
        viewModel2.firstLiveData.observe(this, Observer(TaskClickCallback(this, 2)))
        viewModel2.secondLiveData.observe(this, Observer(TaskClickCallback(this, 3)))

    }

    // MARK: - State Management
    // Shows the scan result list once both the animation and the data are done
    fun showResultIfReady() {
        // Whichever of the animation and the data finishes second triggers the list. A back-press
        // dialog still open is dismissed first.
        if (animationDone && dataReady) {
            if (dialog?.isVisible == true) {
                dialog?.dismissAllowingStateLoss()
            }
            val list = ArrayList<Countable?>()
            // KindValue(0) heads the list. With 3 tasks the adapter gets 4 rows and totalCount 3;
            // filterNotNull drops nulls from the rows, but totalCount counts taskList's full size.
            list.add(KindValue(0))
            val tasks = taskList
            if (tasks.isNullOrEmpty()) {
                list.add(KindValue(2))
            } else {
                list.addAll(tasks)
            }
            val adapter = binding.rvTask.adapter as? TaskAdapter
            if (adapter != null) {
                adapter.submitList(list.filterNotNull())
                adapter.totalCount = taskList?.size ?: 0
            }
            // The status bar and background switch to the gradient's last color.
            val color = ContextCompat.getColor(this, R.color.color_task_gradient5)
            CursorUtil.setStatusBar(window, color)
            binding.clTask.setBackgroundColor(color)
            state = 2
            binding.lottieScan.cancelAnimation()
            (binding.carousel as CarouselView).stop()
            binding.clScan.visibility = View.GONE
            AnalyticsReporter.report("XB_use_fun_process_scanlist")
            binding.clResult.visibility = View.VISIBLE
        }
    }

    fun goToEndPage() {
        // State 4 gives default back handling. The end page gets stopCount before the finish
        // insert ad is requested.
        state = 4
        val intent = Intent(this, TaskEndActivity::class.java)
        intent.putExtra("INTENT_STOP_COUNT", stopCount)
        startActivity(intent)
        AdManager.showInsert(this, "Ad_Process_Finish_Insert")
        finish()
    }

    fun showFinishState() {
        // Hides the scan, result and title views and shows the finish panel with stopCount. The
        // Lottie plays once (repeatCount 0), and its listener with selector 1 is added after play
        // starts.
        state = 3
        binding.clScan.visibility = View.GONE
        binding.clResult.visibility = View.GONE
        binding.ivTitleBack.visibility = View.GONE
        binding.tvTitle.visibility = View.GONE
        binding.clFinish.visibility = View.VISIBLE
        binding.tvFinishDesc.text = getString(R.string.task_stopped_msg, stopCount.toString())
        binding.lottieFinish.repeatCount = 0
        binding.lottieFinish.playAnimation()
        binding.lottieFinish.addAnimatorListener(TaskAnimatorListener(this, 1))
    }

    companion object
}
