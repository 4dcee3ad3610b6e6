/*
 * Sizes an image view inside a binding to the container's height and a width of ratio times
 * height, then starts a Glide load of a NewsEntity's imageUrl into it with a placeholder, an error
 * image and a listener. The kind field picks the binding type and where the Glide context comes
 * from: kind 2 uses PlayerControlsBinding and a plain Context, kind 3 uses ImageViewBinding with
 * NewsListAdapter, and every other kind uses ImageViewBinding with NewsAdapter. The fields are
 * untyped, and run casts them for the chosen kind, so mismatched arguments throw
 * ClassCastException. container.height is read when run executes, so before layout it is 0 and the
 * view gets a 0 by 0 size.
 */
package app.work

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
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


/**
 * Runnable whose work is selected by [kind]; the meaning of the other fields depends on it.
 */
class WorkerRunnable : Runnable {
    /**
     * Values 2 and 3 have their own branches. Any other value falls to the NewsAdapter branch.
     */
    @JvmField val kind: Int
    /**
     * first is the container View, second the binding, third a Float width-to-height ratio, fourth
     * a Context or adapter, and fifth the NewsEntity.
     */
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

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            2 -> {
                val container = first as View
                val binding = second as PlayerControlsBinding
                val imageView: View = binding.ivImageWh
                val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
                val height = container.height.toFloat()
                // With a ratio of 1.5 and a container height of 200, the width becomes 300 and the
                // height 200. toInt truncates, so 1.33 times 200 gives 266.
                params.width = ((third as Float) * height).toInt()
                params.height = container.height
                ((Glide.with(fourth as Context)
                    .load((fifth as NewsEntity).imageUrl).placeholder(2131231980)).error(2131231980))
                    .listener(ImageLoadCallback(binding, 2)).into(binding.ivImageWh)
                // Reassigning the mutated params applies the new size, because only changing
                // fields on the existing object does not request a new layout.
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
                // Unlike kind 2, this load is wrapped so that any Throwable is swallowed,
                // including a failed cast of fourth or fifth. Sizing still proceeds below.
                try {
                    ((Glide.with((fourth as NewsListAdapter).listContext())
                        .load((fifth as NewsEntity).imageUrl).placeholder(2131231980)).error(2131231980))
                        .listener(ImageLoadListener(binding, 0))
                        .into(binding.ivImageWh as AppCompatImageView)
                } catch (e: Throwable) {
                    // Image loading failures are ignored.
                }
                // Reached even when the load threw, so the view keeps its computed size without an
                // image.
                imageView.layoutParams = params
            }
            else -> {
                // Mirrors kind 3, except that the context comes from NewsAdapter and
                // ImageLoadListener receives 1 instead of 0.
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
