/*
 * Carries the views of one layout: a RelativeLayout root, two buttons, an EditText, a second
 * RelativeLayout, an image view and the LinearLayoutCompat holding it. The constructor only stores
 * what it is given and the class does no lookup of its own, so whoever builds it must already have
 * found every view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class EditDialogBinding
        implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final EditText etEdit;
    @NonNull
    public final RelativeLayout flBg;
    @NonNull
    public final AppCompatImageView ivClear;
    @NonNull
    public final LinearLayoutCompat clearContainer;

    /**
     * rootView and flBg share a type, as do the two buttons, so swapping either pair still
     * compiles but binds the wrong views.
     */
    public EditDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull EditText etEdit, @NonNull RelativeLayout flBg, @NonNull AppCompatImageView ivClear, @NonNull LinearLayoutCompat clearContainer) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etEdit = etEdit;
        this.flBg = flBg;
        this.ivClear = ivClear;
        this.clearContainer = clearContainer;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers get the root's layout type
     * without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
