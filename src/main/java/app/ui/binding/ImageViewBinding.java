/*
 * Wraps an inflated news card or ad card so callers reach its views through fields instead of
 * repeated lookups. inflate and inflateAd each inflate their layout without attaching it and pass
 * the root to bind. bind requires iv_image_wh and throws if it is absent. The constructor then
 * looks up the remaining card views, stores whatever comes back, and records the root both as
 * rootView and as container. One class therefore serves both layouts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for the news card layouts. inflate binds the card layout (image_view_binding, a
 * LinearLayoutCompat root); inflateAd binds the ad card layout (image_view_ad, a ConstraintLayout root).
 */
public final class ImageViewBinding
        implements ViewBinding
{
    @NonNull
    public final View rootView;
    @NonNull
    public final AppCompatImageView ivImageWh;

    // The news card's other views (image_view_binding); null in the ad card.
    public final TextView tvTitle;
    public final AppCompatImageView ivPic;
    public final AppCompatImageView ivType;
    public final AppCompatImageView ivCover;
    public final TextView tvSource;
    public final TextView tvTime;
    public final View vLine;
    /** The ad card's ad container: its root. */
    @NonNull
    public final View container;

    /**
     * Only ivImageWh is checked, in bind; every other lookup result is stored with no check, so
     * callers must test the news-only fields for null before use.
     */
    public ImageViewBinding(@NonNull View rootView, @NonNull AppCompatImageView ivImageWh) {
        this.rootView = rootView;
        this.ivImageWh = ivImageWh;
        this.tvTitle = ViewFinder.findChildViewById(R.id.tv_title, rootView);
        this.ivPic = ViewFinder.findChildViewById(R.id.iv_pic, rootView);
        this.ivType = ViewFinder.findChildViewById(R.id.iv_type, rootView);
        this.ivCover = ViewFinder.findChildViewById(R.id.iv_cover, rootView);
        this.tvSource = ViewFinder.findChildViewById(R.id.tv_source, rootView);
        this.tvTime = ViewFinder.findChildViewById(R.id.tv_time, rootView);
        this.vLine = ViewFinder.findChildViewById(R.id.v_line, rootView);
        // container is the same object as rootView, not a child view, in both the news card and
        // the ad card.
        this.container = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.image_view_binding, parent, false));
    }

    @NonNull
    public static ImageViewBinding inflateAd(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.image_view_ad, parent, false));
    }

    @NonNull
    public static ImageViewBinding bind(@NonNull View rootView) {
        // If iv_image_wh is absent, the message carries its full resource name in
        // package:type/entry form rather than the bare integer id.
        int id = R.id.iv_image_wh;
        AppCompatImageView ivImageWh = ViewFinder.findChildViewById(id, rootView);
        if (ivImageWh == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ImageViewBinding(rootView, ivImageWh);
    }
}
