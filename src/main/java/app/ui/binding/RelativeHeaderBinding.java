/*
 * Binds several unrelated layouts through seven shared fields, with variant telling getRoot which
 * view and cast to return. Three constructors place their arguments into the fields in different
 * orders, so the same argument position can end up in different fields depending on which overload
 * the argument types select. bind, bindBookmarkRow and inflate look up required children by id,
 * throw with the resource name of the first missing one, and pass the views in the order their
 * constructor expects. Groups of getters give each layout its own names for the shared fields, and
 * several of those getters alias one field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.download.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.x.secret.browser.R;

public final class RelativeHeaderBinding
        implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final ViewGroup rootLayout;
    @NonNull 
    public final View iconView;
    @NonNull
    public final View panelLayout;
    @NonNull
    public final View labelView;
    @NonNull
    public final View valueView;
    @NonNull
    public final View actionView;
    @NonNull
    public final View badgeView;

    /**
     * Selected when the third argument's static type is a ViewGroup. Arguments go in order to
     * rootLayout, iconView, panelLayout, labelView, valueView, actionView and badgeView.
     */
    public RelativeHeaderBinding(@NonNull ViewGroup layout, @NonNull View view1, @NonNull ViewGroup view2,
            @NonNull View view3, @NonNull View view4, @NonNull View view5, @NonNull View view6, int variant) {
        this.variant = variant;
        this.rootLayout = layout;
        this.iconView = view1;
        this.panelLayout = view2;
        this.labelView = view3;
        this.valueView = view4;
        this.actionView = view5;
        this.badgeView = view6;
    }

    /**
     * Selected when the third and fourth arguments are AppCompatImageView. It swaps the first two
     * view slots, storing view1 in panelLayout and view2 in iconView.
     */
    public RelativeHeaderBinding(@NonNull ViewGroup layout, @NonNull View view1, @NonNull AppCompatImageView view2,
            @NonNull AppCompatImageView view3, @NonNull View view4, @NonNull TextView view5, @NonNull View view6,
            int variant) {
        this.variant = variant;
        this.rootLayout = layout;
        this.panelLayout = view1;
        this.iconView = view2;
        this.labelView = view3;
        this.valueView = view4;
        this.actionView = view5;
        this.badgeView = view6;
    }

    /**
     * Fixed variant 2: rootLayout is a RelativeLayout here, while panelLayout is the
     * ConstraintLayout that asConstraintLayout and getRoot return for this variant.
     */
    public RelativeHeaderBinding(@NonNull ConstraintLayout panelLayout, @NonNull AppCompatImageView iconView,
            @NonNull AppCompatImageView labelView, @NonNull RelativeLayout rootLayout, @NonNull TextView valueView,
            @NonNull TextView actionView, @NonNull View badgeView) {
        this.variant = 2;
        this.panelLayout = panelLayout;
        this.iconView = iconView;
        this.labelView = labelView;
        this.rootLayout = rootLayout;
        this.valueView = valueView;
        this.actionView = actionView;
        this.badgeView = badgeView;
    }

    @NonNull
    public RelativeLayout asRelativeLayout() {
        return (RelativeLayout) rootLayout;
    }

    // The web tab's home layout (variant 0) is read under the names below: iconView is the
    // scroll-up button, panelLayout and labelView the top and search-bar frames, valueView the
    // search bar, actionView the news list and badgeView its refresh layout.

    @NonNull
    public View getFabUp() {
        return iconView;
    }

    @NonNull
    public View getFlTop() {
        return panelLayout;
    }

    /** The top frame, pinned over the list once the header's search bar scrolls away. */
    @NonNull
    public View getPinnedBar() {
        // This is an alias of getFlTop; both return panelLayout.
        return panelLayout;
    }

    @NonNull
    public View getFlSearchBar() {
        return labelView;
    }

    @NonNull
    public View getSearchBar() {
        return valueView;
    }

    @NonNull
    public View getRvNews() {
        return actionView;
    }

    @NonNull
    public RecyclerView getNewsList() {
        // actionView is also returned by getRvNews, getNewsRecycler and getRecyclerView. This cast
        // throws ClassCastException when actionView is not a RecyclerView, for example in a
        // binding from inflate, where it is a TextView.
        return (RecyclerView) actionView;
    }

    @NonNull
    public View getNewsRecycler() {
        return actionView;
    }

    @NonNull
    public RecyclerView getRecyclerView() {
        return (RecyclerView) actionView;
    }

    @NonNull
    public View getSrlHome() {
        return badgeView;
    }

    @NonNull
    public SwipeRefreshLayout getRefreshLayout() {
        // This casts badgeView, which getSrlHome and getNestedScrollView return uncast.
        return (SwipeRefreshLayout) badgeView;
    }

    @NonNull
    public View getNestedScrollView() {
        return badgeView;
    }

    @NonNull
    public ConstraintLayout asConstraintLayout() {
        // Variant 2 keeps its ConstraintLayout in panelLayout, as built by the third constructor.
        // Every other variant expects rootLayout itself to be a ConstraintLayout.
        switch (variant) {
            case 2:
                return (ConstraintLayout) panelLayout;
            default:
                return (ConstraintLayout) rootLayout;
        }
    }

    /**
     * Binds a bookmark list row inflated from R.layout.relative_header (variant 5, a
     * ConstraintLayout root): iconView is the selection mark, labelView the menu button, valueView
     * the icon and actionView the name. A missing view throws with its resource name.
     */
    @NonNull
    public static RelativeHeaderBinding bindBookmarkRow(@NonNull View rootView) {
        // id is updated before each lookup, so the exception names the first child that was not
        // found.
        int id = R.id.iv_select;
        View select = rootView.findViewById(id);
        if (select != null) {
            id = R.id.play_view;
            View menu = rootView.findViewById(id);
            if (menu != null) {
                id = R.id.value_view;
                View icon = rootView.findViewById(id);
                if (icon != null) {
                    id = R.id.tv_name;
                    View name = rootView.findViewById(id);
                    if (name != null) {
                        ViewGroup root = (ViewGroup) rootView;
                        // The root fills rootLayout, panelLayout and badgeView. Because the third
                        // argument is a ViewGroup, the first constructor applies, putting select
                        // in iconView, menu in labelView, icon in valueView and name in
                        // actionView. Variant 5 makes getRoot cast rootLayout to ConstraintLayout.
                        return new RelativeHeaderBinding(root, select, root, menu, icon, name, root, 5);
                    }
                }
            }
        }
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @NonNull
    public static RelativeHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With attachToRoot false the row comes back with no parent; parent only supplies layout
        // parameters.
        View root = inflater.inflate(2131559137, parent, false);
        int id = 2131363002;
        ShapeableImageView iconView = (ShapeableImageView) ViewFinder.findChildViewById(2131363002, root);
        if (iconView != null) {
            id = 2131363029;
            AppCompatImageView labelView = (AppCompatImageView) ViewFinder.findChildViewById(2131363029, root);
            if (labelView != null) {
                id = 2131363085;
                AppCompatImageView valueView = (AppCompatImageView) ViewFinder.findChildViewById(2131363085, root);
                if (valueView != null) {
                    id = 2131363957;
                    TextView actionView = (TextView) ViewFinder.findChildViewById(2131363957, root);
                    if (actionView != null) {
                        id = 2131364029;
                        TextView badgeView = (TextView) ViewFinder.findChildViewById(2131364029, root);
                        if (badgeView != null) {
                            id = 2131364126;
                            View contentView = ViewFinder.findChildViewById(2131364126, root);
                            if (contentView != null) {
                                // With AppCompatImageView third and fourth, the second constructor
                                // runs, so the locals land in other fields. iconView goes to
                                // panelLayout, labelView to iconView, valueView to labelView,
                                // actionView to valueView, badgeView to actionView and contentView
                                // to badgeView. Variant 6 falls to getRoot's default,
                                // asRelativeLayout, which matches the cast here.
                                return new RelativeHeaderBinding((RelativeLayout) root, iconView, labelView, valueView, actionView, badgeView, contentView, 6);
                            }
                        }
                    }
                }
            }
        }
        String idName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    // The deep-link dialog's booster card (R.layout.dplk_task, variant 1) is read under the names
    // below: panelLayout is the card, labelView the animation, valueView the running-app count,
    // actionView the click area over the animation and iconView the app-icon pager.

    @NonNull
    public ConstraintLayout getClDplkTask() {
        // In a binding from bind, this is the root itself, since panelLayout receives rootView.
        return (ConstraintLayout) panelLayout;
    }

    @NonNull
    public LottieAnimationView getLottieApp() {
        // In a bind result, labelView holds lottieApp. The cast throws ClassCastException for
        // bindings whose labelView is not a LottieAnimationView.
        return (LottieAnimationView) labelView;
    }

    @NonNull
    public View getVClick() {
        return actionView;
    }

    /** Binds the booster card inflated from R.layout.dplk_task; a missing view throws. */
    @NonNull
    public static RelativeHeaderBinding bind(@NonNull View rootView) {
        int id = R.id.lottie_app;
        // Lookups run in a fixed order and id tracks the current one, so the first missing child
        // is the one named.
        LottieAnimationView lottieApp = ViewFinder.findChildViewById(id, rootView);
        if (lottieApp != null) {
            id = R.id.tv_app_count;
            TextView appCount = ViewFinder.findChildViewById(id, rootView);
            if (appCount != null) {
                id = R.id.viewPager;
                View pager = ViewFinder.findChildViewById(id, rootView);
                if (pager != null) {
                    id = R.id.v_click;
                    View vClick = ViewFinder.findChildViewById(id, rootView);
                    if (vClick != null) {
                        ConstraintLayout root = (ConstraintLayout) rootView;
                        // pager is passed twice, becoming both iconView and badgeView, and the
                        // root becomes both rootLayout and panelLayout. A ViewGroup third argument
                        // selects the first constructor. Variant 1 makes getRoot return rootLayout
                        // cast to ConstraintLayout.
                        return new RelativeHeaderBinding((ViewGroup) root, pager, (ViewGroup) root, (View) lottieApp, (View) appCount, vClick, pager, 1);
                    }
                }
            }
        }
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variants 1, 4 and 5 cast rootLayout to ConstraintLayout, and 2 returns panelLayout
        // through asConstraintLayout. Variant 3 casts to LinearLayoutCompat. Variants 0, 6 and any
        // other value cast to RelativeLayout.
        switch (variant) {
            case 0:
                return asRelativeLayout();
            case 1:
                return asConstraintLayout();
            case 2:
                return asConstraintLayout();
            case 3:
                return (LinearLayoutCompat) rootLayout;
            case 4:
                return asConstraintLayout();
            case 5:
                return asConstraintLayout();
            default:
                return asRelativeLayout();
        }
    }
}
