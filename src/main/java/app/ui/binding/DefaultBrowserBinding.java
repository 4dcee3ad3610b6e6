/*
 * Holds the root ConstraintLayout of one layout with its submit and later text views, an inner
 * ConstraintLayout llAll and a plain View extraView, all taken from the constructor as given. No
 * lookup happens here, and the @NonNull marks are not enforced, so a null argument is stored
 * unchanged.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class DefaultBrowserBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView btnSubmit;
    @NonNull
    public final ConstraintLayout llAll;
    @NonNull
    public final AppCompatTextView tvLater;
    @NonNull
    public final View extraView;

    public DefaultBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnSubmit, @NonNull ConstraintLayout llAll, @NonNull AppCompatTextView tvLater, @NonNull View extraView) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.llAll = llAll;
        this.tvLater = tvLater;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
