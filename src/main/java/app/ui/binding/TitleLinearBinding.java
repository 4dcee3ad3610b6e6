package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Holds a LinearLayoutCompat root and its title TextView; getRoot returns the root.
 */
public final class TitleLinearBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayoutCompat rootLayout;

    public final TextView titleView;

    public TitleLinearBinding(
            LinearLayoutCompat rootView,
            TextView titleTextView) {
        this.rootLayout = rootView;
        this.titleView = titleTextView;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
