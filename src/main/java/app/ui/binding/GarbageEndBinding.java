/*
 * Inflates the garbage_end layout and binds six children (five TextViews and one
 * AppCompatImageView) to final fields. The one-argument inflate passes a null parent and no
 * attachment. The three-argument form inflates, adds the root to the parent when asked, then calls
 * bind, which looks up each child by ID under the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.R;

/**
 * View binding for one layout.
 */
public final class GarbageEndBinding
        implements ViewBinding
{
    /**
     * Typed as plain View, so bind accepts any root type and needs no cast.
     */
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

    @NonNull
    public static GarbageEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GarbageEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout's own root, which bind needs.
        // Attaching is done in the next step.
        View root = inflater.inflate(R.layout.garbage_end, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GarbageEndBinding bind(@NonNull View rootView) {
        // Each child comes from findViewById on the root and is cast to its field's type. The
        // arguments follow the constructor's order, and five of them share the TextView type, so
        // reordering either side mismatches views without a compile error.
        return new GarbageEndBinding(rootView,
                (TextView) rootView.findViewById(R.id.btn_hot_next),
                (TextView) rootView.findViewById(R.id.hint_view),
                (AppCompatImageView) rootView.findViewById(R.id.icon_view),
                (TextView) rootView.findViewById(R.id.message_view),
                (TextView) rootView.findViewById(R.id.subtitle_view),
                (TextView) rootView.findViewById(R.id.title_view));
    }
}
