/*
 * Finds and holds the views of the activity_garbage layout. inflate builds that layout and passes
 * its root to bind, which looks up each required child by id through ViewFinder. bind either
 * builds the binding or throws, naming the first id it could not find. Three more views, for the
 * size header, the collapsing bar and the scan-done label, are not stored: their getters search
 * the view tree on every call. lottieView is a second name for lottiePop.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.x.secret.browser.R;

/**
 * View binding for layout activity_garbage.
 */
public final class ActivityGarbageBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView btnCleanAll;
    @NonNull
    public final LinearLayoutCompat cardBottom;
    @NonNull
    public final ConstraintLayout clLottieLine;
    @NonNull
    public final View item0;
    @NonNull
    public final View item1;
    @NonNull
    public final View item2;
    @NonNull
    public final View item3;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final LinearLayoutCompat llScan;
    @NonNull
    public final LottieAnimationView lottie0;
    @NonNull
    public final LottieAnimationView lottie1;
    @NonNull
    public final LottieAnimationView lottie2;
    @NonNull
    public final LottieAnimationView lottie3;
    @NonNull
    public final LottieAnimationView lottieLine;
    @NonNull
    public final LottieAnimationView lottiePop;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final TextView tvScanPath;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUnit;
    @NonNull
    public final LottieAnimationView lottieView;

    /**
     * Takes twenty-one views from bind or another caller. lottieView gets no parameter and is
     * filled from lottiePop at the end.
     */
    public ActivityGarbageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCleanAll, @NonNull LinearLayoutCompat cardBottom, @NonNull ConstraintLayout clLottieLine, @NonNull View item0, @NonNull View item1, @NonNull View item2, @NonNull View item3, @NonNull AppCompatImageView ivTitleBack, @NonNull LinearLayoutCompat llScan, @NonNull LottieAnimationView lottie0, @NonNull LottieAnimationView lottie1, @NonNull LottieAnimationView lottie2, @NonNull LottieAnimationView lottie3, @NonNull LottieAnimationView lottieLine, @NonNull LottieAnimationView lottiePop, @NonNull RecyclerView recycler, @NonNull TextView tvScanPath, @NonNull TextView tvSize, @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
        this.rootView = rootView;
        this.btnCleanAll = btnCleanAll;
        this.cardBottom = cardBottom;
        this.clLottieLine = clLottieLine;
        this.item0 = item0;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.ivTitleBack = ivTitleBack;
        this.llScan = llScan;
        this.lottie0 = lottie0;
        this.lottie1 = lottie1;
        this.lottie2 = lottie2;
        this.lottie3 = lottie3;
        this.lottieLine = lottieLine;
        this.lottiePop = lottiePop;
        this.recycler = recycler;
        this.tvScanPath = tvScanPath;
        this.tvSize = tvSize;
        this.tvTitle = tvTitle;
        this.tvUnit = tvUnit;
        // lottiePop and lottieView refer to one LottieAnimationView, so an animation started
        // through one name shows through the other.
        this.lottieView = lottiePop;
    }

    /** The scan's size header, its collapsing bar and the "scan done" label (looked up on use). */
    @NonNull
    public ConstraintLayout getClSizeInfo() {
        // Searched on each call rather than stored, so the result reflects whatever view carries
        // this id in the tree at that moment.
        return rootView.findViewById(R.id.cl_size_info);
    }

    @NonNull
    public ConstraintLayout getClCollapsing() {
        return rootView.findViewById(R.id.cl_collapsing);
    }

    @NonNull
    public TextView getTvScanDone() {
        return rootView.findViewById(R.id.tv_scan_done);
    }

    /**
     * Returns the same view that bind cast from its argument.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGarbageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGarbageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given. The parent only supplies layout
        // params here, and attaching happens through addView below, so bind always receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.activity_garbage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws when a required child is missing, so this method either returns a complete
        // binding or fails.
        return bind(root);
    }

    @NonNull
    public static ActivityGarbageBinding bind(@NonNull View rootView) {
        // Declared outside the block so that, after a break, it still holds the id whose lookup
        // failed, for the error message.
        int id;
        // Each lookup sets id first and breaks out of this labeled block on null. Reaching the end
        // of the block without a break means every view was found, and the method returns from
        // inside it.
        missingId: {
            id = R.id.btn_clean_all;
            // A null result counts as a missing view. Lookups stop at the first one, so later ids
            // are never checked.
            TextView btnCleanAll = ViewFinder.findChildViewById(id, rootView);
            if (btnCleanAll == null) {
                break missingId;
            }
            id = R.id.card_bottom;
            LinearLayoutCompat cardBottom = ViewFinder.findChildViewById(id, rootView);
            if (cardBottom == null) {
                break missingId;
            }
            id = R.id.cl_lottie_line;
            ConstraintLayout clLottieLine = ViewFinder.findChildViewById(id, rootView);
            if (clLottieLine == null) {
                break missingId;
            }
            // The four item views are typed as plain View, so any view class carrying these ids is
            // accepted.
            id = R.id.item0;
            View item0 = ViewFinder.findChildViewById(id, rootView);
            if (item0 == null) {
                break missingId;
            }
            id = R.id.item1;
            View item1 = ViewFinder.findChildViewById(id, rootView);
            if (item1 == null) {
                break missingId;
            }
            id = R.id.item2;
            View item2 = ViewFinder.findChildViewById(id, rootView);
            if (item2 == null) {
                break missingId;
            }
            id = R.id.item3;
            View item3 = ViewFinder.findChildViewById(id, rootView);
            if (item3 == null) {
                break missingId;
            }
            id = R.id.iv_title_back;
            AppCompatImageView ivTitleBack = ViewFinder.findChildViewById(id, rootView);
            if (ivTitleBack == null) {
                break missingId;
            }
            id = R.id.ll_scan;
            LinearLayoutCompat llScan = ViewFinder.findChildViewById(id, rootView);
            if (llScan == null) {
                break missingId;
            }
            id = R.id.lottie0;
            LottieAnimationView lottie0 = ViewFinder.findChildViewById(id, rootView);
            if (lottie0 == null) {
                break missingId;
            }
            id = R.id.lottie1;
            LottieAnimationView lottie1 = ViewFinder.findChildViewById(id, rootView);
            if (lottie1 == null) {
                break missingId;
            }
            id = R.id.lottie2;
            LottieAnimationView lottie2 = ViewFinder.findChildViewById(id, rootView);
            if (lottie2 == null) {
                break missingId;
            }
            id = R.id.lottie3;
            LottieAnimationView lottie3 = ViewFinder.findChildViewById(id, rootView);
            if (lottie3 == null) {
                break missingId;
            }
            id = R.id.lottie_line;
            LottieAnimationView lottieLine = ViewFinder.findChildViewById(id, rootView);
            if (lottieLine == null) {
                break missingId;
            }
            // This view is also stored as lottieView by the constructor.
            id = R.id.lottie_pop;
            LottieAnimationView lottiePop = ViewFinder.findChildViewById(id, rootView);
            if (lottiePop == null) {
                break missingId;
            }
            id = R.id.recycler;
            RecyclerView recycler = ViewFinder.findChildViewById(id, rootView);
            if (recycler == null) {
                break missingId;
            }
            id = R.id.tv_scan_path;
            TextView tvScanPath = ViewFinder.findChildViewById(id, rootView);
            if (tvScanPath == null) {
                break missingId;
            }
            id = R.id.tv_size;
            TextView tvSize = ViewFinder.findChildViewById(id, rootView);
            if (tvSize == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // If both tv_size and tv_unit are absent, the lookup of tv_size fails first, so the
            // error names tv_size only.
            id = R.id.tv_unit;
            TextView tvUnit = ViewFinder.findChildViewById(id, rootView);
            if (tvUnit == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout. A root of another type throws
            // ClassCastException here instead of the missing-view error.
            return new ActivityGarbageBinding((ConstraintLayout) rootView, btnCleanAll, cardBottom, clLottieLine, item0, item1, item2, item3, ivTitleBack, llScan, lottie0, lottie1, lottie2, lottie3, lottieLine, lottiePop, recycler, tvScanPath, tvSize, tvTitle, tvUnit);
        }
        // Reached only through a break. getResourceName turns the failing numeric id into its full
        // resource name (package, type and entry) for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message carries the resource name
        // of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
