/*
 * A ViewHolder that is also its own LifecycleOwner. It is backed by a LifecycleOwnerImpl whose
 * registry is created on demand, so the adapter can discard the registry and get a fresh one
 * later.
 */
package app.ui.adapter

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.lifecycle.LifecycleOwnerImpl

// Базовый ViewHolder, который хранит информацию о LifecycleOwner
abstract class BaseMediaViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root), androidx.lifecycle.LifecycleOwner {
    val lifecycleOwner = LifecycleOwnerImpl()
    /**
     * Each read returns the stored registry, or creates and stores a new one. After recycling
     * clears it, the next read yields a new, uninitialised registry.
     */
    override val lifecycle: Lifecycle get() {
        val o = lifecycleOwner; return o.registry ?: androidx.lifecycle.LifecycleRegistry(o).also { o.registry = it }
    }
}
