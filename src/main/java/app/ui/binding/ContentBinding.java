/*
 * Wraps the views of several different layouts in one shared set of fields, with variant recording
 * which layout a binding came from. Each layout fills headerView, bodyView, footerView, titleView
 * and extraView with whatever its children are. The named getters and the as... methods cast those
 * fields back to the concrete types that layout uses. bind and inflate look up required children
 * one by one and throw if any is missing. getRoot uses variant to pick which cast to apply to
 * rootGroup.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.download.ViewFinder;

public final class ContentBinding implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final ViewGroup rootGroup;
    @NonNull
    public final View headerView;
    @NonNull
    public final View bodyView;
    @NonNull
    public final View footerView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View extraView;

    /**
     * Chosen whenever the second argument's static type is not AppCompatImageView. Arguments land
     * in header, body, footer, title and extra order.
     */
    public ContentBinding(@NonNull ViewGroup group, @NonNull View view1, @NonNull View view2,
            @NonNull View view3, @NonNull TextView view4, @NonNull View view5, int variant) {
        this.variant = variant;
        rootGroup = group;
        headerView = view1;
        bodyView = view2;
        footerView = view3;
        titleView = view4;
        extraView = view5;
    }

    /**
     * Overload resolution picks this constructor only when the second argument's static type is
     * AppCompatImageView, and it swaps the first two slots: view1 goes to bodyView and view2 to
     * headerView. Changing an argument's declared type can therefore move views between fields.
     */
    public ContentBinding(@NonNull ViewGroup group, @NonNull View view1, @NonNull AppCompatImageView view2,
            @NonNull View view3, @NonNull TextView view4, @NonNull View view5, int variant) {
        this.variant = variant;
        rootGroup = group;
        bodyView = view1;
        headerView = view2;
        footerView = view3;
        titleView = view4;
        extraView = view5;
    }

    /** Clear-data row: the divider under it (bodyView). */
    @NonNull
    public View getDivider() {
        return bodyView;
    }

    /** Clear-data row: the whole row, which toggles the item (footerView). */
    @NonNull
    public View getRlBg() {
        return footerView;
    }

    /** item_scan_tool: the tool icon (headerView). */
    @NonNull
    public AppCompatImageView getIvTop() {
        // Throws ClassCastException unless headerView is an AppCompatImageView. In the binding
        // from bind, headerView is the first child looked up, which is an AppCompatImageView.
        return (AppCompatImageView) headerView;
    }

    /** item_scan_tool: the shop logo (footerView). */
    @NonNull
    public ShapeableImageView getIvAmazon() {
        // footerView is also returned by getRlBg and getRvList, so which getter fits depends on
        // variant.
        return (ShapeableImageView) footerView;
    }

    /** item_scan_tool: the sale tag (extraView). */
    @NonNull
    public TextView getTvSale() {
        return (TextView) extraView;
    }

    /**
     * Named-parameter form with a fixed variant 3, which getRoot maps to asConstraintLayout.
     */
    public ContentBinding(@NonNull ConstraintLayout rootGroup, @NonNull Guideline bodyView,
            @NonNull ShapeableImageView footerView, @NonNull AppCompatImageView headerView, @NonNull TextView titleView,
            @NonNull TextView extraView) {
        this.variant = 3;
        this.rootGroup = rootGroup;
        this.bodyView = bodyView;
        this.footerView = footerView;
        this.headerView = headerView;
        this.titleView = titleView;
        this.extraView = extraView;
    }

    @NonNull
    public RelativeLayout asRelativeLayout() {
        // These casts only check the type: each returns the same rootGroup object and throws
        // ClassCastException if the binding was built with another root type.
        return (RelativeLayout) rootGroup;
    }

    @NonNull 
    public LinearLayoutCompat asLinearLayout() {
        return (LinearLayoutCompat) rootGroup;
    }

    @NonNull
    public ConstraintLayout asConstraintLayout() {
        return (ConstraintLayout) rootGroup;
    }

    /** The story category row (variant 5) reads footerView, its list, as rvList. */
    @NonNull
    public View getRvList() {
        return footerView;
    }

    /** The story category row (variant 5) reads extraView, its "more" text, as tvMore. */
    @NonNull
    public View getTvMore() {
        return extraView;
    }

    /** The no-network layout (variant 9) reads extraView, its reload text, as tvReload. */
    @NonNull
    public View getTvReload() {
        // extraView is also returned by getTvSale and getTvMore. In the binding from bind (variant
        // 9) it is detailView, the fourth child looked up.
        return extraView;
    }

    @NonNull
    public static ContentBinding bind(@NonNull View view) {
        // id always names the lookup in progress, so if a child is missing the exception carries
        // that child's resource name rather than a later one.
        int id = 2131363035;
        AppCompatImageView imageView = (AppCompatImageView) ViewFinder.findChildViewById(2131363035, view);
        if (imageView != null) {
            LinearLayoutCompat layout = (LinearLayoutCompat) view;
            id = 2131363961;
            TextView labelView = (TextView) ViewFinder.findChildViewById(2131363961, view);
            if (labelView != null) {
                id = 2131363962;
                TextView valueView = (TextView) ViewFinder.findChildViewById(2131363962, view);
                if (valueView != null) {
                    id = 2131364013;
                    TextView detailView = (TextView) ViewFinder.findChildViewById(2131364013, view);
                    if (detailView != null) {
                        // The third argument is the root itself, a LinearLayoutCompat, so the
                        // first constructor is chosen. headerView gets the image, bodyView the
                        // root, footerView labelView, titleView valueView and extraView
                        // detailView. Variant 9 falls to getRoot's default, asLinearLayout, which
                        // matches this root.
                        return new ContentBinding(layout, imageView, layout, labelView, valueView, detailView, 9);
                    }
                }
            }
        }
        String idName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inf, @NonNull ViewGroup parent) {
        // With attachToRoot false the view is not added to parent; parent only supplies layout
        // parameters.
        var root = inf.inflate(2131558895, parent, false);

        int id = 2131363128;
        LinearLayoutCompat title = (LinearLayoutCompat) ViewFinder.findChildViewById(2131363128, root);
        if (title != null) {
            id = 2131363947;
            TextView style = (TextView) ViewFinder.findChildViewById(2131363947, root);
            if (style != null) {
                id = 2131363999;
                TextView status = (TextView) ViewFinder.findChildViewById(2131363999, root);
                if (status != null) {
                    id = 2131364015;
                    TextView param = (TextView) ViewFinder.findChildViewById(2131364015, root);
                    if (param != null) {
                        id = 2131364079;
                        TextView content = (TextView) ViewFinder.findChildViewById(2131364079, root);
                        if (content != null) {
                            // style is a TextView, so the first constructor applies: title goes to
                            // headerView, style to bodyView, status to footerView, param to
                            // titleView and content to extraView. Variant 7 makes getRoot cast to
                            // ConstraintLayout, the same type cast here.
                            return new ContentBinding((ConstraintLayout) root, title, style, status, param, content, 7);
                        }
                    }
                }
            }
        }
        String idName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Variants 0, 3, 4, 6 and 7 cast to ConstraintLayout; 2 and 5 cast to RelativeLayout; 1, 8
        // and any other value cast to LinearLayoutCompat. A variant paired with a different root
        // type throws ClassCastException here.
        switch (variant) {
            case 0:
                return asConstraintLayout();
            case 1:
                return asLinearLayout();
            case 2:
                return asRelativeLayout();
            case 3:
                return asConstraintLayout();
            case 4:
                return asConstraintLayout();
            case 5:
                return asRelativeLayout();
            case 6:
                return asConstraintLayout();
            case 7:
                return asConstraintLayout();
            case 8:
                return asLinearLayout();
            default:
                return asLinearLayout();
        }
    }

}
