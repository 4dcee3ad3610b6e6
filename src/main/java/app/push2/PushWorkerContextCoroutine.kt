package app.push2

import com.x.secret.browser.push.PushWorker

/**
 * Only reads applicationContext; the body makes no suspending call.
 */
suspend fun PushWorkerContextCoroutine(worker: PushWorker) {
    // Access the worker's context
    val context = worker.applicationContext
}

/** The block PushWorker launches on the app scope (the second argument is unused). */
fun PushWorkerContextCoroutine(worker: PushWorker, unused: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { PushWorkerContextCoroutine(worker) }
