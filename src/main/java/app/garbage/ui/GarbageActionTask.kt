/*
 * Runs one GarbageActivity step, chosen by actionId, each time it is invoked as a plain function.
 * Its steps read and change shared static state in DebugFlags. The check steps are gated by
 * MiscUtils.enabled: while the flag is true they do nothing. Otherwise they either show an
 * ErrorDialog and hand a new exit task to a global coroutine, or run that exit task at once.
 */
package app.garbage.ui

import android.app.Activity
import app.ads2.AdManager
import app.core.DismissDialogDelayed
import app.coroutines.CoroutineScopes
import app.lifecycle.ErrorDialog
import app.math2.MiscUtils
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import garbage.DebugFlags
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * GarbageActivity 操作回调
 *
 * 按 actionId 执行不同操作：
 * - ID 0: 完成清理 (跳转GarbageNextActivity)
 * - ID 1: 以空列表跳转GarbageNextActivity
 * - ID 2 / ID 4: 显示插屏广告，取消清理任务后退出界面
 * - ID 3 / 其他: 检查插屏广告，显示对话框后执行 ID 2 / ID 4
 */
class GarbageActionTask(
    activity: GarbageActivity,
    private val actionId: Int
) : () -> Unit {

    /**
     * The activity stays referenced for the task's whole lifetime, including after a new task
     * built from it is handed to a global coroutine.
     */
    private val garbageActivity = activity

    override fun invoke() {
        runAction()
    }

    private fun runAction() {
        when (actionId) {
            0 -> {
                // 完成清理，跳转到下一步
                val activity = garbageActivity

                // The items and byte count are read from DebugFlags when the task is invoked, not
                // when it is built, so they reflect the state at the moment scanFinish runs it.
                GarbageNavigator.navigate(
                    activity,
                    DebugFlags.pendingItems,
                    DebugFlags.cleanBytes,
                    false
                )
                // The result is set before finish() so the calling activity receives RESULT_OK;
                // case 1 finishes without setting any result.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            // Unlike case 0, the last argument here comes from isRecentlyCleaned instead of a
            // fixed false.
            1 -> {
                // 以空列表跳转到下一步
                GarbageNavigator.navigate(
                    garbageActivity,
                    ArrayList(),
                    0L,
                    garbageActivity.isRecentlyCleaned
                )
                garbageActivity.finish()
            }

            2 -> {
                // When the activity is already finishing or destroyed, everything is skipped, so a
                // late or repeated call neither calls showInterstitial nor cancels the job again.
                if (!garbageActivity.isDestroyed && !garbageActivity.isFinishing) {
                    // 显示插屏广告
                    AdManager.showInterstitial(garbageActivity, "Ad_Clean_Back_Insert")

                    // 取消清理任务
                    DebugFlags.cleanupJob?.cancel()

                    DebugFlags.reset()

                    // 退出界面
                    garbageActivity.finish()
                }
            }

            3 -> {
                // 检查插屏广告
                val started = AdManager.showInterstitial(garbageActivity, "Ad_Clean_Back_Insert", checkOnly = true)

                // The exit step is built up front so the same instance either runs at once below
                // or is handed to the coroutine.
                val unitAction = GarbageActionTask(garbageActivity, 2)
                // While the flag is true, as this branch leaves it after showing a dialog, the
                // whole case does nothing: no dialog and no exit step.
                if (!MiscUtils.enabled) {
                    // The ref lets the coroutine reach the dialog after this method returns; it is
                    // created even on the path that never uses it.
                    val dialogRef = Ref.ObjectRef<ErrorDialog?>()

                    if (started) {
                        // The flag is raised before show() so a second call that arrives while the
                        // dialog is up is turned away by the check above.
                        MiscUtils.enabled = true

                        // 创建并显示ErrorDialog
                        val dialog = ErrorDialog(garbageActivity)
                        dialog.showError = false
                        dialogRef.element = dialog

                        // If show() throws, the flag is lowered so later calls are not blocked;
                        // the coroutine is still launched with the dialog in the ref.
                        try {
                            dialog.show()
                        } catch (e: Throwable) {
                            MiscUtils.enabled = false
                        }

                        // 异步关闭ErrorDialog
                        CoroutineScopes.global().launch(block = DismissDialogDelayed(dialogRef, unitAction))
                    } else {
                        // With a false check result no dialog is created, and the exit step runs
                        // synchronously on the caller's thread.
                        MiscUtils.enabled = false
                        unitAction()
                    }
                }
            }

            4 -> {
                if (!garbageActivity.isDestroyed && !garbageActivity.isFinishing) {
                    // 显示插屏广告
                    AdManager.showInterstitial(garbageActivity, "Ad_Clean_Back_Insert")

                    // 取消清理任务
                    DebugFlags.cleanupJob?.cancel()

                    DebugFlags.reset()

                    // 退出界面
                    garbageActivity.finish()
                }
            }

            else -> {
                // 检查插屏广告
                val started = AdManager.showInterstitial(garbageActivity, "Ad_Clean_Back_Insert", checkOnly = true)

                // Same gating as case 3, but it chains into case 4, which repeats the exit steps
                // of case 2.
                val unitAction = GarbageActionTask(garbageActivity, 4)
                if (!MiscUtils.enabled) {
                    val dialogRef = Ref.ObjectRef<ErrorDialog?>()

                    if (started) {
                        MiscUtils.enabled = true

                        // 创建并显示ErrorDialog
                        val dialog = ErrorDialog(garbageActivity)
                        dialog.showError = false
                        dialogRef.element = dialog

                        try {
                            dialog.show()
                        } catch (e: Throwable) {
                            MiscUtils.enabled = false
                        }

                        // 异步关闭ErrorDialog
                        CoroutineScopes.global().launch(block = DismissDialogDelayed(dialogRef, unitAction))
                    } else {
                        MiscUtils.enabled = false
                        unitAction()
                    }
                }
            }
        }
    }
}
