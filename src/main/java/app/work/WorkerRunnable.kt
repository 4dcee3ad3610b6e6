package app.work

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.work.f0_2
import androidx.work.ForegroundInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource

import app.browser.ui.ImageLoadCallback

import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

import app.ui.binding.PlayerControlsBinding
import app.ui.binding.ImageViewBinding

import app.core4.NewsEntity

import app.news.list.ImageLoadListener
import app.news.list.NewsListAdapter
import app.news.list.NewsAdapter

import futures.Cancellation
import futures.SettableFuture
import mltask.MlKitTask
import mlerrors.MlKitException
import workmodel.WorkRecord
import foreground.ForegroundProcessor
import foreground.ForegroundIntentFactory
import processor.ForegroundTrackerImpl

/**
 * Runnable whose work is selected by [kind]; the meaning of the other fields depends on it.
 */
class WorkerRunnable : Runnable {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Fills the generic fields for kind 0: updater in fifth, future in first, id in second,
     * foreground info in third, context in fourth.
     */
    constructor(
        updater: WorkManagerImpl,
        future: SettableFuture<Void?>,
        id: UUID,
        foregroundInfo: ForegroundInfo,
        context: Context
    ) {
        kind = 0
        fifth = updater
        first = future
        second = id
        third = foregroundInfo
        fourth = context
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Any failure here, including a bad cast or the state check below, completes the
                // future exceptionally instead of escaping run().
                try {
                    // A cancelled future skips the foreground promotion but still reaches the
                    // set(null) call below.
                    if ((first as SettableFuture<Any?>).value !is Cancellation) {
                        val uuid = (second as UUID).toString()
                        val metadata: WorkRecord? = (fifth as WorkManagerImpl).workRecordDao.getWorkRecord(uuid)
                        // A missing record or a finished state means the worker has already
                        // returned its Result, so the request is refused through the future.
                        if (metadata == null || metadata.state.isFinished()) {
                            throw IllegalStateException(
                                "Calls to setForegroundAsync() must complete before a " +
                                    "ListenableWorker signals " +
                                    "completion of work by returning an instance of Result."
                            )
                        }
                        // The tracker records the foreground info for this id before the service
                        // is started with the same info.
                        val processor: ForegroundProcessor = (fifth as WorkManagerImpl).foregroundProcessor
                        val foregroundInfo = third as ForegroundInfo
                        (processor as ForegroundTrackerImpl).startForeground(uuid, foregroundInfo)
                        val intent = ForegroundIntentFactory.createStartIntent(
                            fourth as Context,
                            f0_2.k0(metadata),
                            third as ForegroundInfo
                        )
                        (fourth as Context).startService(intent)
                    }
                    (first as SettableFuture<Any?>).set(null)
                } catch (e: Throwable) {
                    (first as SettableFuture<Any?>).setException(e)
                }
            }
            // Cancellation is checked before any work, after initialization, after the call and on
            // failure; once it is requested, the token source is cancelled and completionSource is
            // left unset.
            1 -> {
                val task = first as MlKitTask
                val token = second as CancellationToken
                val tokenSource = third as CancellationTokenSource
                val callable = fourth as Callable<*>
                val completionSource = fifth as TaskCompletionSource<Any?>
                if (token.isCancellationRequested) {
                    tokenSource.cancel()
                } else {
                    try {
                        val result: Any?
                        try {
                            // Initialize the task once before its first call.
                            if (!(task.initialized as AtomicBoolean).get()) {
                                // The flag is set only after initialize() returns, so a throwing
                                // initialize() leaves it false and the next run tries again.
                                task.initialize()
                                (task.initialized as AtomicBoolean).set(true)
                            }
                            if (token.isCancellationRequested) {
                                tokenSource.cancel()
                                return
                            }
                            result = callable.call()
                        } catch (e: RuntimeException) {
                            // Runtime failures from initialization or the call are wrapped;
                            // checked exceptions from call() reach the outer handler unwrapped.
                            throw MlKitException("Internal error has occurred when executing ML Kit tasks", e)
                        }
                        if (token.isCancellationRequested) {
                            tokenSource.cancel()
                        } else {
                            completionSource.setResult(result)
                        }
                    } catch (e: Exception) {
                        if (token.isCancellationRequested) {
                            tokenSource.cancel()
                        } else {
                            completionSource.setException(e)
                        }
                    }
                }
            }
            // The image takes the container's height and a width of third × height; a ratio of 1.5
            // in a 400 px container gives 600 × 400. A container not yet laid out has height 0,
            // which makes the image 0 × 0.
            2 -> {
                val container = first as View
                val binding = second as PlayerControlsBinding
                val imageView: View = binding.ivImageWh
                val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
                val height = container.height.toFloat()
                params.width = ((third as Float) * height).toInt()
                params.height = container.height
                ((Glide.with(fourth as Context)
                    .load((fifth as NewsEntity).imageUrl).placeholder(2131231980)).error(2131231980))
                    .listener(ImageLoadCallback(binding, 2)).into(binding.ivImageWh)
                // Assigning the params back, rather than only mutating them, is what makes the
                // view request a new layout.
                imageView.layoutParams = params
            }
            3 -> {
                val container = first as View
                val binding = second as ImageViewBinding
                val imageView: View = binding.ivImageWh as AppCompatImageView
                val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
                val height = container.height.toFloat()
                params.width = ((third as Float) * height).toInt()
                params.height = container.height
                // Unlike kind 2, a failing load is swallowed here, so the new size below is still
                // applied.
                try {
                    ((Glide.with((fourth as NewsListAdapter).listContext())
                        .load((fifth as NewsEntity).imageUrl).placeholder(2131231980)).error(2131231980))
                        .listener(ImageLoadListener(binding, 0))
                        .into(binding.ivImageWh as AppCompatImageView)
                } catch (e: Throwable) {
                    // Image loading failures are ignored.
                }
                imageView.layoutParams = params
            }
            else -> {
                val container = first as View
                val binding = second as ImageViewBinding
                val imageView: View = binding.ivImageWh as AppCompatImageView
                val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
                val height = container.height.toFloat()
                params.width = ((third as Float) * height).toInt()
                params.height = container.height
                try {
                    ((Glide.with((fourth as NewsAdapter).adapterContext())
                        .load((fifth as NewsEntity).imageUrl).placeholder(2131231980)).error(2131231980))
                        .listener(ImageLoadListener(binding, 1))
                        .into(binding.ivImageWh as AppCompatImageView)
                } catch (e: Throwable) {
                    // Image loading failures are ignored.
                }
                imageView.layoutParams = params
            }
        }
    }
}
