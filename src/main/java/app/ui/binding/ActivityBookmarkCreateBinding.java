/*
 * Holds the views of one layout as public final fields, handed in by whoever found them. getRoot
 * returns the outer ConstraintLayout for the ViewBinding contract. titleView and checkBox are
 * second names for views already held under tvFolderName and ivStart, so either name reaches the
 * same view object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ActivityBookmarkCreateBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final EditText edtName;
    @NonNull
    public final EditText edtUrl;
    @NonNull
    public final AppCompatImageView ivArrow;
    @NonNull
    public final AppCompatImageView ivStart;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final LinearLayoutCompat llAddNavigation;
    @NonNull
    public final LinearLayoutCompat llFolder;
    @NonNull
    public final TextView tvNavigationFull;
    @NonNull
    public final TextView tvFolderName;
    @NonNull
    public final AppCompatTextView tvFolderHint;
    @NonNull
    public final TextView tvUrl;
    @NonNull
    public final View viewLine;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final AppCompatImageView checkBox;

    /**
     * Takes fifteen views. titleView and checkBox have no parameter of their own and are filled
     * from tvFolderName and ivStart at the end.
     */
    public ActivityBookmarkCreateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave, @NonNull ConstraintLayout clRoot, @NonNull EditText edtName, @NonNull EditText edtUrl, @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivStart, @NonNull AppCompatImageView ivTitleBack, @NonNull LinearLayoutCompat llAddNavigation, @NonNull LinearLayoutCompat llFolder, @NonNull TextView tvNavigationFull, @NonNull TextView tvFolderName, @NonNull AppCompatTextView tvFolderHint, @NonNull TextView tvUrl, @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.clRoot = clRoot;
        this.edtName = edtName;
        this.edtUrl = edtUrl;
        this.ivArrow = ivArrow;
        this.ivStart = ivStart;
        this.ivTitleBack = ivTitleBack;
        this.llAddNavigation = llAddNavigation;
        this.llFolder = llFolder;
        this.tvNavigationFull = tvNavigationFull;
        this.tvFolderName = tvFolderName;
        this.tvFolderHint = tvFolderHint;
        this.tvUrl = tvUrl;
        this.viewLine = viewLine;
        // From here on, text set through titleView changes tvFolderName, because both fields hold
        // one TextView.
        this.titleView = tvFolderName;
        // checkBox is ivStart itself, so an image or state set through one name shows on the
        // other.
        this.checkBox = ivStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
