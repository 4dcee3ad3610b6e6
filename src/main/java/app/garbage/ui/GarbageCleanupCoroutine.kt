/*
 * Runs the final scan step on the IO dispatcher and gives it task 0 of GarbageActionTask as its
 * completion action.
 */
package app.garbage.ui

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import garbage.DebugFlags
import garbage.CleanerState
import garbage.scanFinish
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * GarbageActivity 清理协程
 *
 * 在 IO 线程执行清理任务，不阻塞 UI
 */
class GarbageCleanupCoroutine (
    private val activity: GarbageActivity
) {

    suspend fun run() {
        // 使用 GarbageActionTask(0) 作为完成回调
        val cleanupAction = GarbageActionTask(activity, 0)
        val existingJob = DebugFlags.startJob

        // 已有任务在运行时不重复执行
        if (existingJob == null || !existingJob.isActive) {
            // The job is launched inside withContext, so run() suspends until scanFinish
            // completes; the check reads startJob but stores finishJob.
            withContext(Dispatchers.IO) { CleanerState.finishJob = launch { scanFinish(cleanupAction) } }
        }
    }

}
