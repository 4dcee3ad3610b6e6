/*
 * One callback type serves four roles in BaseActivity, chosen by mode. Mode 0 shows or hides the
 * scroll-up button as the scroll position changes, and mode 1 submits each non-empty list from
 * LoadingState to the adapter. Mode 2 turns a click into a back press, and mode 3 scrolls the list
 * to the top. invoke sends modes 0 and 1 to onListChanged with a list and the other modes to
 * onClick with a View.
 */
package app.browser

import android.view.View
import androidx.lifecycle.lifecycleScope
import bindings.ActivityBinding
import kotlinx.coroutines.launch

 class BrowseCallback(
    private val owner: BaseActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0, 1 -> onListChanged(p1 as List<*>?)
            else -> onClick(p1 as View)
        }
    }
    fun onClick(view: View) {
        when (mode) {
            2 -> owner.onBackPressed()
            else -> {
                val binding = owner.binding!! as ActivityBinding
                binding.recyclerview?.scrollToPosition(0)
            }
        }
    }
    fun onListChanged(list: List<*>?) {
        when (mode) {
            0 -> {
                // The first element is the current top position, and a null or empty list fails
                // here. For example, [0] hides the button and [5] shows it.
                val position = (list!!.first() as Number).toInt()
                val atTop = position == 0
                // The "scroll up" button is only shown away from the top of the list
                val visible = !atTop
                val fab = (owner.binding!! as ActivityBinding).fabUp
                val visibleNow = fab.visibility == View.VISIBLE

                // Visibility changes only on a transition, so repeated scroll events in the same
                // state do nothing. When the button appears, it fades in from transparent over 300
                // ms.
                if (visible != visibleNow) {
                    val fab2 = (owner.binding!! as ActivityBinding).fabUp
                    fab2.visibility = if (visible) View.VISIBLE else View.GONE
                    if (!atTop) {
                        val fab3 = (owner.binding!! as ActivityBinding).fabUp
                        fab3.alpha = 0f
                        val animator = owner.binding!! as ActivityBinding
                        animator.fabUp.animate().setDuration(300).alpha(1f).start()
                    }
                }
            }
            else -> {
                // A null or empty list is ignored, so the adapter keeps its current rows.
                if (!list.isNullOrEmpty()) {
                    owner.adapter.submitList(list as List<Any>)
                    val state = owner.viewModel as LoadingState
                    // While the view model reports loading, scrollStateSetter runs after its delay
                    // to call exposeAdAt at position 1.
                    if (state.loading) {
                        owner.lifecycleScope.launch {
                            owner.scrollStateSetter()
                        }
                    }
                }
            }
        }
    }
}
