/*
 * Holds the root ConstraintLayout of one dialog layout and four of its children, exactly as given
 * to the constructor, with no lookup or inflation of its own. getRoot returns that same
 * ConstraintLayout, and btnOk, ivCheck, llShowNextTime and tvMessage are reached through the
 * fields.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ConfirmDialogBinding3
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView btnOk;
    @NonNull
    public final AppCompatImageView ivCheck;
    @NonNull
    public final LinearLayoutCompat llShowNextTime;
    @NonNull
    public final AppCompatTextView tvMessage;

    /**
     * No null check is made; each argument is stored as it arrives.
     */
    public ConfirmDialogBinding3(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnOk, @NonNull AppCompatImageView ivCheck, @NonNull LinearLayoutCompat llShowNextTime, @NonNull AppCompatTextView tvMessage) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.ivCheck = ivCheck;
        this.llShowNextTime = llShowNextTime;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
