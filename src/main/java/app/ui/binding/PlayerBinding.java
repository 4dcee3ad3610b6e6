/*
 * Holds the views of the player screen under a ConstraintLayout root: the GesturePlayerView,
 * top-bar icons and title, action and orientation rows, a cover image and ad containers. The
 * constructor stores the seventeen views passed to it. It also fills two extra fields as aliases,
 * adContainer for flAd and playerBackground for flContainer, so each pair names one object.
 * Nothing here inflates or looks up views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.x.secret.browser.ui.file.GesturePlayerView;

/**
 * View binding for one layout.
 */
public final class PlayerBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final ConstraintLayout clAd;
    @NonNull
    public final ConstraintLayout clTop;
    @NonNull
    public final FrameLayout flAd;
    @NonNull
    public final AppCompatImageView ivBrowser;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final ShapeableImageView ivCover;
    @NonNull
    public final AppCompatImageView ivList;
    @NonNull
    public final AppCompatImageView ivMute;
    @NonNull
    public final AppCompatImageView ivShare;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final LinearLayoutCompat llAction;
    @NonNull
    public final LinearLayoutCompat llOrientation;
    @NonNull
    public final RelativeLayout rlAd;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final GesturePlayerView playerView;
    /**
     * Not a constructor parameter; it is always the same object as flAd, so a change made through
     * either field affects one view.
     */
    @NonNull
    public final FrameLayout adContainer;
    /**
     * Always the same object as flContainer.
     */
    @NonNull
    public final FrameLayout playerBackground;

    /**
     * Seven adjacent parameters are AppCompatImageView and three are FrameLayout or
     * ConstraintLayout pairs. A swapped pair compiles and moves a click target or container, so
     * check the caller's order against this list when editing.
     */
    public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContainer, @NonNull ConstraintLayout clAd, @NonNull ConstraintLayout clTop, @NonNull FrameLayout flAd, @NonNull AppCompatImageView ivBrowser, @NonNull AppCompatImageView ivClose, @NonNull ShapeableImageView ivCover, @NonNull AppCompatImageView ivList, @NonNull AppCompatImageView ivMute, @NonNull AppCompatImageView ivShare, @NonNull AppCompatImageView ivTitleBack, @NonNull LinearLayoutCompat llAction, @NonNull LinearLayoutCompat llOrientation, @NonNull RelativeLayout rlAd, @NonNull AppCompatTextView tvTitle, @NonNull GesturePlayerView playerView) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.clAd = clAd;
        this.clTop = clTop;
        this.flAd = flAd;
        this.ivBrowser = ivBrowser;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivList = ivList;
        this.ivMute = ivMute;
        this.ivShare = ivShare;
        this.ivTitleBack = ivTitleBack;
        this.llAction = llAction;
        this.llOrientation = llOrientation;
        this.rlAd = rlAd;
        this.tvTitle = tvTitle;
        this.playerView = playerView;
        // These read the parameters, not the fields, so their position among the assignments does
        // not matter.
        this.adContainer = flAd;
        this.playerBackground = flContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
