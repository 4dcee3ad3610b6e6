package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class GarbageEndBinding
        implements ViewBinding
{
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView btnHotNext;
    @NonNull
    public final TextView hintView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    public GarbageEndBinding(@NonNull View rootView, @NonNull TextView btnHotNext, @NonNull TextView hintView, @NonNull AppCompatImageView iconView, @NonNull TextView messageView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.btnHotNext = btnHotNext;
        this.hintView = hintView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
