/*
 * Holds typed references to the views of a screen with a title bar, back and time icons, a confirm
 * button, a hint text, a RecyclerView and two nested bindings, optionList and deviceList. The
 * constructor stores each argument unchanged, and getRoot returns the FrameLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ClearBrowserBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final AppCompatImageView ivTime;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    /**
     * optionList and deviceList are bindings, not views, so their own views are reached through
     * those objects and not through this class.
     */
    @NonNull
    public final ListBinding optionList;
    @NonNull
    public final GroupViewBinding deviceList;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvHint;

    public ClearBrowserBinding(@NonNull FrameLayout rootView, @NonNull TextView btnConfirm, @NonNull ConstraintLayout clTitleBar, @NonNull AppCompatImageView ivTime, @NonNull AppCompatImageView ivTitleBack, @NonNull ListBinding optionList, @NonNull GroupViewBinding deviceList, @NonNull RecyclerView recyclerView, @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.clTitleBar = clTitleBar;
        this.ivTime = ivTime;
        this.ivTitleBack = ivTitleBack;
        this.optionList = optionList;
        this.deviceList = deviceList;
        this.recyclerView = recyclerView;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
