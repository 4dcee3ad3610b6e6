/*
 * Keeps the summary row's binding and its adapter, with the binding's root as the row view.
 */
package app.browser

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.TaskSummaryBinding

class TaskSummaryHolder(
    val adapter: TaskAdapter,
    val binding: TaskSummaryBinding,
) : RecyclerView.ViewHolder(binding.root)
