/*
 * Keeps the views of a bookmark folder picker, add and back icons, a RecyclerView and a divider,
 * as final fields set once by the constructor; getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class SelectBookmarkFolderBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView ivTitleAdd;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View divider;

    /**
     * ivTitleAdd and ivTitleBack share a type, so passing them in swapped order compiles and swaps
     * the two fields without any error.
     */
    public SelectBookmarkFolderBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivTitleAdd, @NonNull AppCompatImageView ivTitleBack, @NonNull RecyclerView recyclerView, @NonNull View divider) {
        this.rootView = rootView;
        this.ivTitleAdd = ivTitleAdd;
        this.ivTitleBack = ivTitleBack;
        this.recyclerView = recyclerView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
