/*
 * Holds a multi-type binding for the story adapter and, once built, routes taps on its root view
 * through a ViewCallbackLambda.
 */
package app.story

import androidx.recyclerview.widget.RecyclerView
import app.bridge.setClickListener
import app.ui.binding.MultiTypeBinding
import app.ui.callbacks.ViewCallbackLambda

class ActionViewHolder(storyAdapter: StoryCardAdapter, val binding: MultiTypeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setClickListener(ViewCallbackLambda(24, storyAdapter, this))
    }
}
