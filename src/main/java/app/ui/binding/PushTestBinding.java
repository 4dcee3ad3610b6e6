/*
 * Keeps the views of a push-test screen as final fields set once in the constructor from views the
 * caller supplies: a ScrollView root, a second ScrollView reference, fourteen numbered
 * notification TextViews and a delayText field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class PushTestBinding
        implements ViewBinding
{
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView tvNoti1;
    @NonNull
    public final TextView tvNoti10;
    @NonNull
    public final TextView tvNoti11;
    @NonNull
    public final TextView tvNoti12;
    @NonNull
    public final TextView tvNoti13;
    @NonNull
    public final TextView tvNoti14;
    @NonNull
    public final TextView tvNoti2;
    @NonNull
    public final TextView tvNoti3;
    @NonNull
    public final TextView tvNoti4;
    @NonNull
    public final TextView tvNoti5;
    @NonNull
    public final TextView tvNoti6;
    @NonNull
    public final TextView tvNoti7;
    @NonNull
    public final TextView tvNoti8;
    @NonNull
    public final TextView tvNoti9;
    /**
     * Has no constructor parameter of its own; the constructor points it at the tvNoti11 view, so
     * text set through delayText shows in that same TextView.
     */
    @NonNull
    public final TextView delayText;

    /**
     * Parameters run in string order of the names, 1, then 10 to 14, then 2 to 9, not in numeric
     * order; a caller that passes views in numeric order puts them in the wrong fields.
     */
    public PushTestBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollView, @NonNull TextView tvNoti1, @NonNull TextView tvNoti10, @NonNull TextView tvNoti11, @NonNull TextView tvNoti12, @NonNull TextView tvNoti13, @NonNull TextView tvNoti14, @NonNull TextView tvNoti2, @NonNull TextView tvNoti3, @NonNull TextView tvNoti4, @NonNull TextView tvNoti5, @NonNull TextView tvNoti6, @NonNull TextView tvNoti7, @NonNull TextView tvNoti8, @NonNull TextView tvNoti9) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.tvNoti1 = tvNoti1;
        this.tvNoti10 = tvNoti10;
        this.tvNoti11 = tvNoti11;
        this.tvNoti12 = tvNoti12;
        this.tvNoti13 = tvNoti13;
        this.tvNoti14 = tvNoti14;
        this.tvNoti2 = tvNoti2;
        this.tvNoti3 = tvNoti3;
        this.tvNoti4 = tvNoti4;
        this.tvNoti5 = tvNoti5;
        this.tvNoti6 = tvNoti6;
        this.tvNoti7 = tvNoti7;
        this.tvNoti8 = tvNoti8;
        this.tvNoti9 = tvNoti9;
        this.delayText = tvNoti11;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the root ScrollView; whether it is the same object as scrollView depends only on
        // what the caller passed.
        return rootView;
    }
}
