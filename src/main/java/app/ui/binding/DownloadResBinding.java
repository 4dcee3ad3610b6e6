/*
 * Binds the download_res layout, which needs only two ConstraintLayout children under a
 * LinearLayout root. inflate creates the layout and passes its root to bind, which either returns
 * a full binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout download_res.
 */
public final class DownloadResBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final ConstraintLayout clDplkDownload;

    public DownloadResBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clDplkDownload) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.clDplkDownload = clDplkDownload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadResBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets attachToRoot false so it returns the layout's own root, which bind
        // needs. Attaching is done afterwards by addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.download_res, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadResBinding bind(@NonNull View rootView) {
        // On a missing view the break leaves id at that view's id. If cl_dplk_download is absent,
        // the message ends in its resource name in package:id/cl_dplk_download form. If both
        // children are found but the root is not a LinearLayout, the cast fails instead.
        int id;
        missingId: {
            id = R.id.cl_content;
            ConstraintLayout clContent = ViewFinder.findChildViewById(id, rootView);
            if (clContent == null) {
                break missingId;
            }
            id = R.id.cl_dplk_download;
            ConstraintLayout clDplkDownload = ViewFinder.findChildViewById(id, rootView);
            if (clDplkDownload == null) {
                break missingId;
            }
            return new DownloadResBinding((LinearLayout) rootView, clContent, clDplkDownload);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
