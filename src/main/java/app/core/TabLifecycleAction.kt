/*
 * Reacts to the outcome of a tab action and then cleans up. After failure, dismissal or
 * completion, it removes the observer held in resultRef from the host activity's lifecycle. It
 * also calls update(false) on AppConfig.current and then clears it. action.kind selects the
 * target: with kind 0, action.value is a WebViewTabFragment and its forward button is clicked;
 * with any other kind, it is a WebViewFragment and its icon view is clicked.
 */
package app.core

import app.tabs.ValueHolder
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import app.errors2.AppConfig
import callback.ActionCallback
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlin.jvm.internal.Ref
import state.StateHandle
import app.story.HistoryHolder as WebViewFragment

/**
 * 标签页操作回调：按结果触发对应点击，并移除生命周期观察者。
 */
class TabLifecycleAction(
    val action: ValueHolder,
    val activity: FragmentActivity,
    val resultRef: Ref.ObjectRef<LifecycleObserver?>
) : ActionCallback() {

    /**
     * On failure only kind 0 clicks anything; other kinds just clean up.
     */
    override fun onFailed() {
        when (action.kind) {
            0 -> {
                val fragment = action.value as WebViewTabFragment
                WebViewTabFragment.getBinding(fragment).btnForward.performClick()
            }
            else -> {}
        }
        val listener = resultRef.element
        if (listener != null) {
            // If the activity is not an AppCompatActivity, the observer stays registered.
            val host = activity as? AppCompatActivity
            host?.lifecycle?.removeObserver(listener)
        }
        AppConfig.current?.update(false)
        AppConfig.current = null
    }

    /**
     * Dismissal reports false to the handle and clicks nothing.
     */
    override fun onDismissed(handle: StateHandle) {
        handle.update(false)
        val listener = resultRef.element
        if (listener != null) {
            val host = activity as? AppCompatActivity
            host?.lifecycle?.removeObserver(listener)
        }
        AppConfig.current?.update(false)
        AppConfig.current = null
    }

    /**
     * Completion reports true to the handle before the click runs.
     */
    override fun onCompleted(handle: StateHandle) {
        handle.update(true)
        when (action.kind) {
            0 -> {
                val fragment = action.value as WebViewTabFragment
                WebViewTabFragment.getBinding(fragment).btnForward.performClick()
            }
            else -> {
                // This throws ClassCastException if action.value is not a WebViewFragment.
                val fragment = action.value as WebViewFragment
                val binding = fragment.binding
                (binding.iconView as AppCompatImageView).performClick()
            }
        }
        val listener = resultRef.element
        if (listener != null) {
            val host = activity as? AppCompatActivity
            host?.lifecycle?.removeObserver(listener)
        }
        AppConfig.current?.update(false)
        AppConfig.current = null
    }

    /**
     * When the callback is shown, it passes the activity and the current observer to
     * AppConfig.dismiss.
     */
    override fun onShown() {
        AppConfig.dismiss(activity, resultRef.element)
    }
}
