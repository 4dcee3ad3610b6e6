/*
 * Holds the views of one layout: a title bar, a tab strip over a ViewPager2, an edit area with
 * add, delete, move and cancel controls, and a divider. A caller inflates the layout, looks up
 * each view and passes all fifteen to the constructor. From then on the views are reached only
 * through these final fields, and getRoot hands back the outermost ConstraintLayout for attaching.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for one layout.
 */
public final class BookmarkBinding
        implements ViewBinding
{
    /**
     * The top view of the layout; clRoot is a separate field, and nothing in the constructor
     * requires the two to be different views.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ConstraintLayout clEdtBom;
    @NonNull
    public final ConstraintLayout clEdtTitle;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final AppCompatImageView ivAdd;
    @NonNull
    public final AppCompatImageView ivDelete;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final AppCompatTextView tvDelete;
    @NonNull
    public final TextView tvEdtCancel;
    @NonNull
    public final TextView tvMove;
    @NonNull
    public final View divider;
    @NonNull
    public final ViewPager2 viewPager;

    public BookmarkBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clEdtBom, @NonNull ConstraintLayout clEdtTitle, @NonNull ConstraintLayout clTitleBar, @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivTitleBack, @NonNull TabLayout tabLayout, @NonNull AppCompatTextView tvDelete, @NonNull TextView tvEdtCancel, @NonNull TextView tvMove, @NonNull View divider, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.clRoot = clRoot;
        this.clEdtBom = clEdtBom;
        this.clEdtTitle = clEdtTitle;
        this.clTitleBar = clTitleBar;
        this.ivAdd = ivAdd;
        this.ivDelete = ivDelete;
        this.ivTitleBack = ivTitleBack;
        this.tabLayout = tabLayout;
        this.tvDelete = tvDelete;
        this.tvEdtCancel = tvEdtCancel;
        this.tvMove = tvMove;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the object passed in as rootView, which is what ViewBinding expects getRoot to
        // give.
        return rootView;
    }
}
