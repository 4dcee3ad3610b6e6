/*
 * Holds the views of one screen layout: a title bar with back controls and a title, a
 * RecyclerView, a floating button and three more text views. All eleven views come in through the
 * constructor and stay fixed in final fields, and getRoot returns the outermost ConstraintLayout.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for one layout.
 */
public final class ActivityBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Besides this Button there are two back images, ivBack and ivTitleBack, each a separate field
     * and a separate view.
     */
    @NonNull
    public final Button backContainer;
    @NonNull
    public final ConstraintLayout baseLayout;
    @NonNull
    public final FloatingActionButton fabUp;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final TextView tvCollection;
    @NonNull
    public final TextView tvDownload;
    @NonNull
    public final TextView tvScore;
    @NonNull
    public final AppCompatTextView tvTitle;

    public ActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button backContainer, @NonNull ConstraintLayout baseLayout, @NonNull FloatingActionButton fabUp, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivTitleBack, @NonNull RecyclerView recyclerview, @NonNull TextView tvCollection, @NonNull TextView tvDownload, @NonNull TextView tvScore, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.backContainer = backContainer;
        this.baseLayout = baseLayout;
        this.fabUp = fabUp;
        this.ivBack = ivBack;
        this.ivTitleBack = ivTitleBack;
        this.recyclerview = recyclerview;
        this.tvCollection = tvCollection;
        this.tvDownload = tvDownload;
        this.tvScore = tvScore;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
