/*
 * Routes a dialog button press for a geolocation permission prompt to ub_2$j, passing along the
 * GeolocationPermissions callback and origin captured at construction.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.ub_2$j;

public final class GeoPermissionClickHandler implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final int kind;
    public final String origin;

    public GeoPermissionClickHandler(GeolocationPermissions.Callback callback, String origin, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.origin = origin;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 goes to ub_2$j.a and every other value goes to ub_2$j.b. The dialog and the
        // pressed button index pass through untouched.
        switch (this.kind) {
            case 0:
                ub_2$j.a(this.callback, this.origin, dialog, which);
                return;
            default:
                ub_2$j.b(this.callback, this.origin, dialog, which);
                return;
        }
    }
}
