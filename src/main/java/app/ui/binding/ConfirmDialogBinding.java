package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 * Two layouts share this binding: the domain dialog (btnCancel, btnOk, domainText, messageText) and the confirm dialog (btnConfirm, clDialog, tvMessage, tvLater, extraView); fields of the other layout are null.
 */
public final class ConfirmDialogBinding
        implements ViewBinding
{
    @NonNull
    public final View rootView;
    /** Null when the binding was built for the other layout. */
    public final TextView btnCancel;
    /** Null when the binding was built for the other layout. */
    public final TextView btnOk;
    /** Null when the binding was built for the other layout. */
    public final TextView domainText;
    /** Null when the binding was built for the other layout. */
    public final TextView messageText;
    /** Null when the binding was built for the other layout. */
    public final TextView btnConfirm;
    /** Null when the binding was built for the other layout. */
    public final ConstraintLayout clDialog;
    /** Null when the binding was built for the other layout. */
    public final TextView tvMessage;
    /** Null when the binding was built for the other layout. */
    public final TextView tvLater;
    /** Null when the binding was built for the other layout. */
    public final View extraView;

    public ConfirmDialogBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView btnCancel, @NonNull TextView btnOk, @NonNull TextView domainText, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.domainText = domainText;
        this.messageText = messageText;
        this.btnConfirm = null;
        this.clDialog = null;
        this.tvMessage = null;
        this.tvLater = null;
        this.extraView = null;
    }

    public ConfirmDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull ConstraintLayout clDialog, @NonNull TextView tvMessage, @NonNull TextView tvLater, @NonNull View extraView) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.clDialog = clDialog;
        this.tvMessage = tvMessage;
        this.tvLater = tvLater;
        this.extraView = extraView;
        this.btnCancel = null;
        this.btnOk = null;
        this.domainText = null;
        this.messageText = null;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
