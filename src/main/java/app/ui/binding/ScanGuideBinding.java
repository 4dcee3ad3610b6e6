/*
 * Binds the scan_guide layout: inflate builds it and hands the root to bind, which finds the two
 * required children by id and throws if either is absent, then the constructor stores them with
 * the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout scan_guide.
 */
public final class ScanGuideBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayoutCompat llScanDetail;
    @NonNull
    public final RelativeLayout rlBanner;

    public ScanGuideBinding(@NonNull LinearLayout rootView, @NonNull LinearLayoutCompat llScanDetail, @NonNull RelativeLayout rlBanner) {
        this.rootView = rootView;
        this.llScanDetail = llScanDetail;
        this.rlBanner = rlBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists; the layout is inflated unattached and added with
     * addView afterwards, so attachToParent true needs a non-null parent.
     */
    @NonNull
    public static ScanGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scan_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ll_scan_detail first, then rl_banner; id keeps the id being tried, so if both are
     * absent the message names only ll_scan_detail.
     */
    @NonNull
    public static ScanGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_scan_detail;
            LinearLayoutCompat llScanDetail = ViewFinder.findChildViewById(id, rootView);
            if (llScanDetail == null) {
                break missingId;
            }
            id = R.id.rl_banner;
            RelativeLayout rlBanner = ViewFinder.findChildViewById(id, rootView);
            if (rlBanner == null) {
                break missingId;
            }
            // The root must itself be a LinearLayout, or the cast throws ClassCastException.
            return new ScanGuideBinding((LinearLayout) rootView, llScanDetail, rlBanner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
