/*
 * Holds the views of one RelativeLayout-rooted layout: a frame container, an image, a toolbar row,
 * a tab label, a footer and two text views. Its only constructor fixes variant at 0, and getRoot
 * returns rootLayout without consulting variant.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class HomeBinding
        implements ViewBinding
{
    /** Layout variant this binding was created for. */
    public final int variant;
    @NonNull
    public final ViewGroup rootLayout;
    @NonNull 
    public final ViewGroup containerLayout;
    @NonNull 
    public final View avatarView;
    @NonNull
    public final View actionBarView;
    @NonNull
    public final View tabView;
    @NonNull
    public final ViewGroup footerLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View subtitleView;

    /**
     * The parameter types are narrower than the fields, so containerLayout must be a FrameLayout
     * and footerLayout a RelativeLayout. Each argument is stored in the field of the same
     * position.
     */
    public HomeBinding(@NonNull RelativeLayout layout, @NonNull FrameLayout view1, @NonNull ShapeableImageView view2,
            @NonNull LinearLayoutCompat view3, @NonNull AppCompatTextView view4, @NonNull RelativeLayout view5,
            @NonNull TextView view6, @NonNull TextView view7) {
        this.variant = 0;
        this.rootLayout = layout;
        this.containerLayout = view1;
        this.avatarView = view2;
        this.actionBarView = view3;
        this.tabView = view4;
        this.footerLayout = view5;
        this.titleView = view6;
        this.subtitleView = view7;
    }

    @Override
    @NonNull 
    public View getRoot() {
        return rootLayout;
    }
}
