/*
 * A click listener that ignores clicks while an earlier one is still being handled. It sets
 * running, then asks TabManager.captureSnapshot to start work with an ActionLambda2 callback, and
 * clears running only if that call returns false. A $clickAction of 0 uses callback index 15, and
 * any other value uses 18.
 */
package app.browser2;

import android.view.View;

import app.background.TabManager;
import app.store.ActionLambda2;

public final class ThrottledClickListener implements View.OnClickListener {
    /**
     * Nothing in this class clears this flag after captureSnapshot returns true, so later clicks
     * stay ignored until other code resets it.
     */
    public boolean running;
    public final int $clickAction;

    public ThrottledClickListener(int i) {
        this.$clickAction = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$clickAction) {
            case 0:
                if (!this.running) {
                    this.running = true;
                    if (TabManager.captureSnapshot(new ActionLambda2(this, 15))) {
                        return;
                    }
                    // Resetting the flag here lets the user click again when the snapshot request
                    // was refused.
                    this.running = false;
                    return;
                }
                return;
            default:
                if (!this.running) {
                    this.running = true;
                    if (TabManager.captureSnapshot(new ActionLambda2(this, 18))) {
                        return;
                    }
                    this.running = false;
                    return;
                }
                return;
        }
    }
}
