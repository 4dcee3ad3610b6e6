/*
 * Holds the views of a screen with a RelativeLayout root: a back icon, title text, a nested
 * RelativeLayout and a FrameLayout container. The constructor stores the views it is handed with
 * no lookup or checks, so the caller finds them first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class MeBinding
        implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * rootView and rootLayout are separate parameters of the same type, and nothing here requires
     * them to be distinct objects.
     */
    public MeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container, @NonNull AppCompatImageView ivTitleBack, @NonNull RelativeLayout rootLayout, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.ivTitleBack = ivTitleBack;
        this.rootLayout = rootLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
