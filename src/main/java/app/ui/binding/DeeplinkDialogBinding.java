/*
 * Binds the deeplink_dialog layout: a confirm button, a ConstraintLayout and seven ViewStubs, each
 * a placeholder that stays empty until inflated. inflate creates the layout and passes its root to
 * bind, which checks nine child ids in a fixed order and builds the binding only if all are
 * present. The stubs are held as stubs, and inflating any of them is left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout deeplink_dialog.
 */
public final class DeeplinkDialogBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final ConstraintLayout clDplk;
    /**
     * After ViewStub.inflate() a stub removes itself from the hierarchy and the inflated view
     * takes its place. This field and the other stub fields then point at detached stubs, and a
     * second inflate() on the same stub throws IllegalStateException.
     */
    @NonNull
    public final ViewStub vsDownload;
    @NonNull
    public final ViewStub vsGarbage;
    @NonNull
    public final ViewStub vsNews;
    @NonNull
    public final ViewStub vsScan;
    @NonNull
    public final ViewStub vsStory;
    @NonNull
    public final ViewStub vsTask;
    @NonNull
    public final ViewStub vsWeather;

    public DeeplinkDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull ConstraintLayout clDplk, @NonNull ViewStub vsDownload, @NonNull ViewStub vsGarbage, @NonNull ViewStub vsNews, @NonNull ViewStub vsScan, @NonNull ViewStub vsStory, @NonNull ViewStub vsTask, @NonNull ViewStub vsWeather) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.clDplk = clDplk;
        this.vsDownload = vsDownload;
        this.vsGarbage = vsGarbage;
        this.vsNews = vsNews;
        this.vsScan = vsScan;
        this.vsStory = vsStory;
        this.vsTask = vsTask;
        this.vsWeather = vsWeather;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeeplinkDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent. attachToParent must
        // stay false here, since there is nothing to add the root to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeeplinkDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding by hand afterwards means bind always
        // receives the layout's own root; attachToRoot true would return the parent instead.
        // attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.deeplink_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeeplinkDialogBinding bind(@NonNull View rootView) {
        // id tracks the lookup under way, and breaking out of missingId jumps past the return to
        // the throw. If btn_confirm, cl_dplk, vs_download and vs_garbage are found but vs_news is
        // not, the message names vs_news, and vs_scan, vs_story, vs_task and vs_weather are never
        // looked up.
        int id;
        missingId: {
            id = R.id.btn_confirm;
            TextView btnConfirm = ViewFinder.findChildViewById(id, rootView);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.cl_dplk;
            ConstraintLayout clDplk = ViewFinder.findChildViewById(id, rootView);
            if (clDplk == null) {
                break missingId;
            }
            id = R.id.vs_download;
            ViewStub vsDownload = ViewFinder.findChildViewById(id, rootView);
            if (vsDownload == null) {
                break missingId;
            }
            id = R.id.vs_garbage;
            ViewStub vsGarbage = ViewFinder.findChildViewById(id, rootView);
            if (vsGarbage == null) {
                break missingId;
            }
            id = R.id.vs_news;
            ViewStub vsNews = ViewFinder.findChildViewById(id, rootView);
            if (vsNews == null) {
                break missingId;
            }
            id = R.id.vs_scan;
            ViewStub vsScan = ViewFinder.findChildViewById(id, rootView);
            if (vsScan == null) {
                break missingId;
            }
            id = R.id.vs_story;
            ViewStub vsStory = ViewFinder.findChildViewById(id, rootView);
            if (vsStory == null) {
                break missingId;
            }
            id = R.id.vs_task;
            ViewStub vsTask = ViewFinder.findChildViewById(id, rootView);
            if (vsTask == null) {
                break missingId;
            }
            id = R.id.vs_weather;
            ViewStub vsWeather = ViewFinder.findChildViewById(id, rootView);
            if (vsWeather == null) {
                break missingId;
            }
            // Reached only when all nine lookups returned non-null. A root that is not a
            // LinearLayout throws ClassCastException at this cast.
            return new DeeplinkDialogBinding((LinearLayout) rootView, btnConfirm, clDplk, vsDownload, vsGarbage, vsNews, vsScan, vsStory, vsTask, vsWeather);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
