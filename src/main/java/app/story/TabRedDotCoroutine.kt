/*
 * Subscribes through FlowBus, tied to the fragment's lifecycle, to events keyed by RedDotTask's
 * class name. Each event raises the history red-dot flag and, if the dot was not yet marked shown,
 * marks it shown and rebinds adapter position 0.
 */
package app.story

import app.core.FlowBus
import app.core.KeyValueStore
import app.core4.RedDotTask
import com.x.secret.browser.ui.story.StoryTabFragment

suspend fun tabRedDot(fragment: StoryTabFragment) {
    FlowBus.collectWhenCreated(fragment.lifecycle, RedDotTask::class.java.getName()) { _ ->

        KeyValueStore.putValue(true, "KEY_NOVEL_HISTORY_REDOT")

        val showed = KeyValueStore.getBoolean("KEY_NOVEL_HISTORY_REDOT_SHOWED", false)
        if (!showed) {
            KeyValueStore.putValue(true, "KEY_NOVEL_HISTORY_REDOT_SHOWED")
            (StoryTabFragment.getBinding(fragment).listView.adapter as NovelListAdapter).notifyItemChanged(0)
        }

        // This flag is set on every event, whether or not position 0 was rebound.
        fragment.isVisibleReported = true
    }
}
