/*
 * Holds the views of one layout, handed in already found, as public final fields. getRoot returns
 * the outer ConstraintLayout for the ViewBinding contract.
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
public final class AboutBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final AppCompatTextView versionText;
    @NonNull
    public final AppCompatTextView policyText;
    @NonNull
    public final ConstraintLayout backButton;

    public AboutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull AppCompatTextView versionText, @NonNull AppCompatTextView policyText) {
        this.rootView = rootView;
        this.layout = layout;
        this.versionText = versionText;
        this.policyText = policyText;
        // backButton gets no parameter of its own and is the same ConstraintLayout as layout, so a
        // listener set through either name acts on one view.
        this.backButton = layout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
