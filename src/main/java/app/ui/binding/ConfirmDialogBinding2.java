/*
 * Holds the root and five child views of one dialog layout, each exactly as passed to its
 * constructor. No inflate or bind exists here, so the creating code must find every view itself.
 * The @NonNull marks are not checked at runtime, and clDialog and llConfirm must both be
 * LinearLayoutCompat instances to fit their field types.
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
public final class ConfirmDialogBinding2
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final LinearLayoutCompat clDialog;
    @NonNull
    public final LinearLayoutCompat llConfirm;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvLater;
    @NonNull
    public final View dividerView;

    public ConfirmDialogBinding2(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayoutCompat clDialog, @NonNull LinearLayoutCompat llConfirm, @NonNull TextView tvMessage, @NonNull TextView tvLater, @NonNull View dividerView) {
        this.rootView = rootView;
        this.clDialog = clDialog;
        this.llConfirm = llConfirm;
        this.tvMessage = tvMessage;
        this.tvLater = tvLater;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
