/*
 * Holds the views of one layout as public final fields, with getRoot returning the outer
 * ConstraintLayout. FieldTextWatcher's kind 5 reads btnSave from it and enables Save only while
 * the typed name is not blank.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ActivityCreateBookmarkFolderBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final EditText edtName;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final TextView tvFolderName;
    @NonNull
    public final View viewLine;
    @NonNull
    public final EditText folderNameInput;

    public ActivityCreateBookmarkFolderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave, @NonNull EditText edtName, @NonNull AppCompatImageView ivTitleBack, @NonNull TextView tvFolderName, @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.edtName = edtName;
        this.ivTitleBack = ivTitleBack;
        this.tvFolderName = tvFolderName;
        this.viewLine = viewLine;
        // folderNameInput has no parameter. It is the same EditText as edtName, so a watcher or
        // text set through either name applies to that one view.
        this.folderNameInput = edtName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
