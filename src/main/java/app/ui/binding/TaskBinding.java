/*
 * Ties the views of the task_activity layout to typed fields, so callers reach them without their
 * own lookups. A binding is made either by inflate, which builds the layout and may attach it to a
 * parent, or by bind on a tree that is already inflated. Both paths end in bind, which looks up
 * fourteen child views in a fixed order and passes them with the root to the constructor. If any
 * lookup fails, bind throws rather than return a partial binding, so every field of a built
 * binding refers to a found view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.x.secret.browser.R;

/**
 * View binding for layout task_activity.
 */
public final class TaskBinding
        implements ViewBinding
{
    /**
     * The same view that bind received, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;
    /**
     * Typed as plain View, so only View members can be reached through this field, and the same
     * holds for header below.
     */
    @NonNull
    public final View carousel;
    @NonNull
    public final ConstraintLayout clFinish;
    @NonNull
    public final ConstraintLayout clResult;
    @NonNull
    public final ConstraintLayout clScan;
    @NonNull
    public final ConstraintLayout clTask;
    @NonNull
    public final View header;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final LottieAnimationView lottieFinish;
    @NonNull
    public final LottieAnimationView lottieScan;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final RecyclerView rvTask;
    @NonNull
    public final TextView tvFinishDesc;
    @NonNull
    public final TextView tvOk;
    @NonNull
    public final TextView tvTitle;

    /**
     * Stores each argument unchanged and does no lookup or null check itself, so code that calls
     * it directly instead of through bind must supply all fourteen views.
     */
    public TaskBinding(@NonNull LinearLayout rootView, @NonNull View carousel, @NonNull ConstraintLayout clFinish, @NonNull ConstraintLayout clResult, @NonNull ConstraintLayout clScan, @NonNull ConstraintLayout clTask, @NonNull View header, @NonNull AppCompatImageView ivTitleBack, @NonNull LottieAnimationView lottieFinish, @NonNull LottieAnimationView lottieScan, @NonNull TextView progressText, @NonNull RecyclerView rvTask, @NonNull TextView tvFinishDesc, @NonNull TextView tvOk, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.carousel = carousel;
        this.clFinish = clFinish;
        this.clResult = clResult;
        this.clScan = clScan;
        this.clTask = clTask;
        this.header = header;
        this.ivTitleBack = ivTitleBack;
        this.lottieFinish = lottieFinish;
        this.lottieScan = lottieScan;
        this.progressText = progressText;
        this.rvTask = rvTask;
        this.tvFinishDesc = tvFinishDesc;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent.
     */
    @NonNull
    public static TaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. A non-null parent only supplies the root's
        // layout params here, and the attach, if wanted, happens in the next step through addView.
        // With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.task_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so when the block is left early it names the
        // first view that was not found.
        int id;
        // Leaving this labeled block with break skips the return and falls through to the throw
        // below. The label and the later local String can share the name missingId because Java
        // keeps labels in their own namespace.
        missingId: {
            id = R.id.carousel;
            // A null result from ViewFinder counts as the view being absent under rootView.
            View carousel = ViewFinder.findChildViewById(id, rootView);
            if (carousel == null) {
                break missingId;
            }
            id = R.id.cl_finish;
            ConstraintLayout clFinish = ViewFinder.findChildViewById(id, rootView);
            if (clFinish == null) {
                break missingId;
            }
            id = R.id.cl_result;
            ConstraintLayout clResult = ViewFinder.findChildViewById(id, rootView);
            if (clResult == null) {
                break missingId;
            }
            id = R.id.cl_scan;
            ConstraintLayout clScan = ViewFinder.findChildViewById(id, rootView);
            if (clScan == null) {
                break missingId;
            }
            id = R.id.cl_task;
            ConstraintLayout clTask = ViewFinder.findChildViewById(id, rootView);
            if (clTask == null) {
                break missingId;
            }
            id = R.id.header;
            View header = ViewFinder.findChildViewById(id, rootView);
            if (header == null) {
                break missingId;
            }
            id = R.id.iv_title_back;
            AppCompatImageView ivTitleBack = ViewFinder.findChildViewById(id, rootView);
            if (ivTitleBack == null) {
                break missingId;
            }
            id = R.id.lottie_finish;
            LottieAnimationView lottieFinish = ViewFinder.findChildViewById(id, rootView);
            if (lottieFinish == null) {
                break missingId;
            }
            id = R.id.lottie_scan;
            LottieAnimationView lottieScan = ViewFinder.findChildViewById(id, rootView);
            if (lottieScan == null) {
                break missingId;
            }
            id = R.id.progress_text;
            TextView progressText = ViewFinder.findChildViewById(id, rootView);
            if (progressText == null) {
                break missingId;
            }
            id = R.id.rv_task;
            RecyclerView rvTask = ViewFinder.findChildViewById(id, rootView);
            if (rvTask == null) {
                break missingId;
            }
            id = R.id.tv_finish_desc;
            TextView tvFinishDesc = ViewFinder.findChildViewById(id, rootView);
            if (tvFinishDesc == null) {
                break missingId;
            }
            id = R.id.tv_ok;
            TextView tvOk = ViewFinder.findChildViewById(id, rootView);
            if (tvOk == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // The cast needs the layout's root to be a LinearLayout; any other root type makes it
            // throw ClassCastException.
            return new TaskBinding((LinearLayout) rootView, carousel, clFinish, clResult, clScan, clTask, header, ivTitleBack, lottieFinish, lottieScan, progressText, rvTask, tvFinishDesc, tvOk, tvTitle);
        }
        // Example: if carousel and cl_finish are found but cl_result is not, id still holds
        // R.id.cl_result here, and getResourceName turns it into the full package:type/entry name
        // that goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying that name, so a layout
        // without one of the fourteen views fails when it is bound rather than later at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
