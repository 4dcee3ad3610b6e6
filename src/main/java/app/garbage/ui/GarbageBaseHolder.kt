/*
 * Shared base type for the garbage list's RecyclerView holders; it adds nothing to ViewHolder.
 */
package app.garbage.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class GarbageBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
