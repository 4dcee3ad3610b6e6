/*
 * Holds a single StoryLockView reference in a final field.
 */
package app.swipeback;

import com.x.secret.browser.ui.story.main.widget.StoryLockView;

public final class LockViewHolder {
    public final StoryLockView lockView;

    public LockViewHolder(StoryLockView view) {
        lockView = view;
    }
}
