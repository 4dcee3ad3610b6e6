/*
 * Holds fourteen views of one download layout under a LinearLayoutCompat root, with buttons,
 * icons, a resolutions list and several text fields, all as given to the constructor. Nothing here
 * inflates or looks up views, so the creating code finds each one. The @NonNull marks do not stop
 * a null from being stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class DownloadTipsBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final ConstraintLayout layoutFreeDownload;
    @NonNull
    public final VectorImageView ivEdit;
    @NonNull
    public final ShapeableImageView ivIcon;
    @NonNull
    public final RecyclerView rvResolutions;
    @NonNull
    public final TextView tvTotalSize;
    @NonNull
    public final TextView tvFreeDownload;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvResolution;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvWarning;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvVip;

    /**
     * Eight TextView arguments follow rvResolutions in a row, and btnConfirm is a ninth. The
     * compiler cannot tell them apart, so passing tvSize where tvName belongs goes unnoticed.
     */
    public DownloadTipsBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView btnConfirm, @NonNull ConstraintLayout layoutFreeDownload, @NonNull VectorImageView ivEdit, @NonNull ShapeableImageView ivIcon, @NonNull RecyclerView rvResolutions, @NonNull TextView tvTotalSize, @NonNull TextView tvFreeDownload, @NonNull TextView tvName, @NonNull TextView tvResolution, @NonNull TextView tvSize, @NonNull TextView tvWarning, @NonNull TextView tvHint, @NonNull TextView tvVip) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.layoutFreeDownload = layoutFreeDownload;
        this.ivEdit = ivEdit;
        this.ivIcon = ivIcon;
        this.rvResolutions = rvResolutions;
        this.tvTotalSize = tvTotalSize;
        this.tvFreeDownload = tvFreeDownload;
        this.tvName = tvName;
        this.tvResolution = tvResolution;
        this.tvSize = tvSize;
        this.tvWarning = tvWarning;
        this.tvHint = tvHint;
        this.tvVip = tvVip;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
