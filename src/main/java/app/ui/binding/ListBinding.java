package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The variant decides which class getRoot casts rootLayout to, so it must match the layout passed
 * in.
 */
public final class ListBinding
        implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final ViewGroup rootLayout;
    @NonNull
    public final View listView;
    @NonNull
    public final View headerView;
    @NonNull
    public final View footerView;

    /**
     * General constructor: the caller must pass a variant whose cast in getRoot matches the class
     * of layout.
     */
    public ListBinding(@NonNull ViewGroup layout, @NonNull View view1, @NonNull View view2, @NonNull View view3,
            int variant) {
        this.variant = variant;
        rootLayout = layout;
        listView = view1;
        headerView = view2;
        footerView = view3;
    }

    /**
     * Fixed at 4, which getRoot maps to RelativeLayout. That matches the root parameter type.
     */
    public ListBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayoutCompat headerView,
            @NonNull RecyclerView listView, @NonNull TextView footerView) {
        this.variant = 4;
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.listView = listView;
        this.footerView = footerView;
    }

    @NonNull
    public RelativeLayout asRelativeLayout() {
        return (RelativeLayout) rootLayout;
    }

    @NonNull
    public ConstraintLayout asConstraintLayout() {
        return (ConstraintLayout) rootLayout;
    }

    @NonNull
    public LinearLayoutCompat asLinearLayout() {
        return (LinearLayoutCompat) rootLayout;
    }

    /** The grid rows read listView as rvList. */
    @NonNull
    public RecyclerView getRvList() {
        return (RecyclerView) listView;
    }

    /** The grid rows read footerView, the "more" text, as tvMore. */
    @NonNull
    public TextView getTvMore() {
        return (TextView) footerView;
    }

    /** The story section rows read headerView, their title, as titleView. */
    @NonNull
    public TextView getTitleView() {
        return (TextView) headerView;
    }

    /** The history row reads headerView, its red dot, as badgeView. */
    @NonNull
    public View getBadgeView() {
        return headerView;
    }

    /** The tag and history rows read the root as container. */
    @NonNull
    public ViewGroup getContainer() {
        return rootLayout;
    }

    /** The tag and history rows read listView as primaryView. */
    @NonNull
    public View getPrimaryView() {
        return listView;
    }

    /** The tag and history rows read footerView as secondaryView. */
    @NonNull
    public View getSecondaryView() {
        return footerView;
    }

    /** The story list's history row reads listView, its history icon, as iconView (the guide's target). */
    @NonNull
    public View getIconView() {
        return listView;
    }

    /** The next-button row reads listView, its button, as btnNext. */
    @NonNull
    public View getBtnNext() {
        return listView;
    }

    /** The story lock view reads footerView, its unlock row, as llUnlock. */
    @NonNull
    public View getLlUnlock() {
        return footerView;
    }

    /** The task screen's app row (R.layout.task_app_item): icon, check mark, app name; variant 8. */
    @NonNull
    public static ListBinding inflate(@NonNull android.view.LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.x.secret.browser.R.layout.task_app_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ListBinding((ConstraintLayout) root, root.findViewById(com.x.secret.browser.R.id.iv_app_icon),
                root.findViewById(com.x.secret.browser.R.id.tv_app_check), root.findViewById(com.x.secret.browser.R.id.tv_app_name), 8);
    }

    @NonNull
    @Override
    public View getRoot() {
        // A mismatch between the variant and the actual root class throws ClassCastException.
        // Unknown variants fall to LinearLayoutCompat.
        switch (variant) {
            case 0:
                return asConstraintLayout();
            case 1:
                return asLinearLayout();
            case 2:
                return asRelativeLayout();
            case 3:
                return asLinearLayout();
            case 4:
                return asRelativeLayout();
            case 5:
                return asLinearLayout();
            case 6:
                return asLinearLayout();
            case 7:
                return asLinearLayout();
            case 8:
                return asConstraintLayout();
            case 9:
                return asConstraintLayout();
            default:
                return asLinearLayout();
        }
    }
}
