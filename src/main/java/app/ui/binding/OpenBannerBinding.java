/*
 * Holds a banner row on a LinearLayoutCompat root with an open text and a close area. The
 * constructor stores the three views it is given, with no lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class OpenBannerBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    /**
     * close is a LinearLayoutCompat rather than a button, so tap handling has to be set on the
     * layout itself.
     */
    @NonNull
    public final LinearLayoutCompat close;
    @NonNull
    public final TextView tvOpen;

    public OpenBannerBinding(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayoutCompat close, @NonNull TextView tvOpen) {
        this.rootView = rootView;
        this.close = close;
        this.tvOpen = tvOpen;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
