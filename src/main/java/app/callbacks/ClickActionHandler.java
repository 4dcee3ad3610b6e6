/*
 * Serves as one dialog click listener for several actions, picking the action from kind and
 * casting the shared target field to match. Kinds 0 to 2 treat it as a JsResult; any other kind
 * treats it as an ActivityHolder whose activity is finished.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.ub_2$j;

import app.activity.ActivityHolder;

public final class ClickActionHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The cast depends on kind, so the caller must pair kinds 0, 1 and 2 with a JsResult and
        // any other kind with an ActivityHolder. Otherwise the click throws ClassCastException.
        switch (this.kind) {
            case 0:
                ub_2$j.a((JsResult) this.target, dialog, which);
                return;
            case 1:
                ub_2$j.b((JsResult) this.target, dialog, which);
                return;
            case 2:
                ub_2$j.c((JsResult) this.target, dialog, which);
                return;
            default: {
                ActivityHolder holder = (ActivityHolder) this.target;
                int mode = ActivityHolder.mode;
                holder.activity.finish();
                return;
            }
        }
    }
}
