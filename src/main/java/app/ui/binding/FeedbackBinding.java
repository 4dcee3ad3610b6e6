/*
 * Inflates a layout given by a raw resource ID and binds sixteen views: the LinearLayoutCompat
 * root and fifteen children. The children are three groups of a ConstraintLayout, a
 * ShapeableImageView and an AppCompatImageView, plus two AppCompatEditTexts, a back image and
 * three TextViews. bind finds the fifteen children by numeric ID in a fixed order and throws on
 * the first one absent. The constructor then stores them and points five alias fields at the same
 * objects as other fields. Because an alias and its twin are one object, a listener or text set
 * through either name shows through the other.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.google.android.material.imageview.ShapeableImageView;
import com.x.secret.browser.R;

/**
 * View binding for layout 2131558439.
 */
public final class FeedbackBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final ConstraintLayout clImg1;
    @NonNull
    public final ConstraintLayout clImg2;
    @NonNull
    public final ConstraintLayout clImg3;
    @NonNull
    public final AppCompatEditText etContent;
    @NonNull
    public final AppCompatEditText etEmail;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivDelImg1;
    @NonNull
    public final AppCompatImageView ivDelImg2;
    @NonNull
    public final AppCompatImageView ivDelImg3;
    @NonNull
    public final ShapeableImageView ivImg1;
    @NonNull
    public final ShapeableImageView ivImg2;
    @NonNull
    public final ShapeableImageView ivImg3;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvSubmit;
    @NonNull
    public final TextView tvTitle;
    /**
     * Same TextView object as tvSubmit. The constructor takes no separate argument for it.
     */
    @NonNull
    public final TextView btnSubmit;
    /**
     * Same AppCompatEditText object as etContent.
     */
    @NonNull
    public final AppCompatEditText edtContent;
    /** Slot N's delete button (ivDelImgN): shown while the slot holds an image, when the slot's picker stays shut. */
    @NonNull
    public final AppCompatImageView imageContainer1;
    /**
     * Same object as ivDelImg2, set the same way as imageContainer1.
     */
    @NonNull
    public final AppCompatImageView imageContainer2;
    /**
     * Same object as ivDelImg3.
     */
    @NonNull
    public final AppCompatImageView imageContainer3;

    /**
     * Each alias field is filled from its twin's argument, so the constructor keeps sixteen
     * parameters while the class exposes twenty-one fields. Several parameters share a type, so a
     * swapped pair still compiles.
     */
    public FeedbackBinding(@NonNull LinearLayoutCompat rootView, @NonNull ConstraintLayout clImg1, @NonNull ConstraintLayout clImg2, @NonNull ConstraintLayout clImg3, @NonNull AppCompatEditText etContent, @NonNull AppCompatEditText etEmail, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDelImg1, @NonNull AppCompatImageView ivDelImg2, @NonNull AppCompatImageView ivDelImg3, @NonNull ShapeableImageView ivImg1, @NonNull ShapeableImageView ivImg2, @NonNull ShapeableImageView ivImg3, @NonNull TextView tvCount, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.clImg1 = clImg1;
        this.clImg2 = clImg2;
        this.clImg3 = clImg3;
        this.etContent = etContent;
        this.etEmail = etEmail;
        this.ivBack = ivBack;
        this.ivDelImg1 = ivDelImg1;
        this.ivDelImg2 = ivDelImg2;
        this.ivDelImg3 = ivDelImg3;
        this.ivImg1 = ivImg1;
        this.ivImg2 = ivImg2;
        this.ivImg3 = ivImg3;
        this.tvCount = tvCount;
        this.tvSubmit = tvSubmit;
        this.tvTitle = tvTitle;
        this.btnSubmit = tvSubmit;
        this.edtContent = etContent;
        this.imageContainer1 = ivDelImg1;
        this.imageContainer2 = ivDelImg2;
        this.imageContainer3 = ivDelImg3;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is named by its raw resource ID. The parent is passed only so the inflater
        // can build layout params; attaching happens separately below, so bind receives the
        // inflated root.
        View root = inflater.inflate(2131558439, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from the lowest ID to the highest. The first null result stops the scan, so only
     * one missing view is reported per call even if several are absent.
     */
    @NonNull
    public static FeedbackBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id always holds the ID of the lookup in progress. If etEmail's lookup returns null,
            // id is 2131362639 when the block is left, and that is the ID whose name goes into the
            // exception.
            id = 2131362452;
            ConstraintLayout clImg1 = ViewFinder.findChildViewById(id, rootView);
            if (clImg1 == null) {
                break missingId;
            }
            id = 2131362453;
            ConstraintLayout clImg2 = ViewFinder.findChildViewById(id, rootView);
            if (clImg2 == null) {
                break missingId;
            }
            id = 2131362454;
            ConstraintLayout clImg3 = ViewFinder.findChildViewById(id, rootView);
            if (clImg3 == null) {
                break missingId;
            }
            id = 2131362638;
            AppCompatEditText etContent = ViewFinder.findChildViewById(id, rootView);
            if (etContent == null) {
                break missingId;
            }
            id = 2131362639;
            AppCompatEditText etEmail = ViewFinder.findChildViewById(id, rootView);
            if (etEmail == null) {
                break missingId;
            }
            id = 2131362959;
            AppCompatImageView ivBack = ViewFinder.findChildViewById(id, rootView);
            if (ivBack == null) {
                break missingId;
            }
            id = 2131362975;
            AppCompatImageView ivDelImg1 = ViewFinder.findChildViewById(id, rootView);
            if (ivDelImg1 == null) {
                break missingId;
            }
            id = 2131362976;
            AppCompatImageView ivDelImg2 = ViewFinder.findChildViewById(id, rootView);
            if (ivDelImg2 == null) {
                break missingId;
            }
            id = 2131362977;
            AppCompatImageView ivDelImg3 = ViewFinder.findChildViewById(id, rootView);
            if (ivDelImg3 == null) {
                break missingId;
            }
            id = 2131363011;
            ShapeableImageView ivImg1 = ViewFinder.findChildViewById(id, rootView);
            if (ivImg1 == null) {
                break missingId;
            }
            id = 2131363012;
            ShapeableImageView ivImg2 = ViewFinder.findChildViewById(id, rootView);
            if (ivImg2 == null) {
                break missingId;
            }
            id = 2131363013;
            ShapeableImageView ivImg3 = ViewFinder.findChildViewById(id, rootView);
            if (ivImg3 == null) {
                break missingId;
            }
            id = 2131363935;
            TextView tvCount = ViewFinder.findChildViewById(id, rootView);
            if (tvCount == null) {
                break missingId;
            }
            id = 2131364044;
            TextView tvSubmit = ViewFinder.findChildViewById(id, rootView);
            if (tvSubmit == null) {
                break missingId;
            }
            id = 2131364078;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all fifteen lookups returned views. The root must be a
            // LinearLayoutCompat, or the cast throws ClassCastException.
            return new FeedbackBinding((LinearLayoutCompat) rootView, clImg1, clImg2, clImg3, etContent, etEmail, ivBack, ivDelImg1, ivDelImg2, ivDelImg3, ivImg1, ivImg2, ivImg3, tvCount, tvSubmit, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
