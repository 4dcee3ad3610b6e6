/*
 * Holds typed references to the views of a photo browsing screen: a title bar with back and more
 * icons, time and date texts, a spacer view and a ViewPager2. The constructor takes eight views
 * and fills three more fields as aliases, so pager, controls and overlay name the same objects as
 * viewPager, clTitle and spaceView. getPager returns that same pager.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View binding for one layout.
 */
public final class BrowsePhotoBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clTitle;
    @NonNull
    public final AppCompatImageView ivMore;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final AppCompatTextView tvTime;
    @NonNull
    public final AppCompatTextView tvDate;
    @NonNull
    public final View spaceView;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final ConstraintLayout controls;
    @NonNull
    public final View overlay;

    public BrowsePhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTitle, @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivTitleBack, @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvDate, @NonNull View spaceView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.clTitle = clTitle;
        this.ivMore = ivMore;
        this.ivTitleBack = ivTitleBack;
        this.tvTime = tvTime;
        this.tvDate = tvDate;
        this.spaceView = spaceView;
        this.viewPager = viewPager;
        // Aliases share the instance, so hiding controls also hides clTitle, and an adapter set
        // through pager is the one viewPager shows.
        this.pager = viewPager;
        this.controls = clTitle;
        this.overlay = spaceView;
    }

    /** The photo pager, as the pager's adapter names it. */
    @NonNull
    public ViewPager2 getPager() {
        return viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
