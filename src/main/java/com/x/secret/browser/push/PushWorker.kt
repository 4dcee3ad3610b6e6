/*
 * Initializes MMKV inside a WorkManager job, switching KeyValueStore to fallback preferences if
 * that throws, then starts PushWorkerContextCoroutine in the app scope.
 */
package com.x.secret.browser.push

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.KeyValueStore
import app.push2.PushWorkerContextCoroutine
import com.tencent.mmkv.MMKV
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class PushWorker: Worker {

    constructor(appContext: Context, workerParams: WorkerParameters) : super(appContext, workerParams)

    override fun doWork(): Result {
        val fallback = KeyValueStore.useFallbackPrefs
        val appCtx = applicationContext
        try {
            MMKV.initialize(appCtx)
        } catch (ex: Throwable) {
            KeyValueStore.useFallbackPrefs = true
        }
        CoroutineScopes.appScope().launch(block = PushWorkerContextCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        // Returns success without waiting, so WorkManager never retries when the coroutine fails.
        return Result.success()
    }

}
