/*
 * Gives typed access to the views of the scan_activity layout. inflate builds the tree with no
 * parent, looks up fourteen ids on the root and hands the results, in constructor order, to the
 * constructor, which only stores them; getRoot returns the root typed as plain View.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import com.x.secret.browser.R;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ScanBinding
        implements ViewBinding
{
    @NonNull
    public final View rootView;
    @NonNull
    public final View guideFrame;
    @NonNull
    public final RelativeLayout rlBanner;
    @NonNull
    public final View scanFrame;
    @NonNull
    public final View scanLine;
    @NonNull
    public final View scanLineUp;
    @NonNull
    public final PreviewView previewView;
    /**
     * Typed as TextView, as are ivFlash, ivAlbum and ivGuide, so these expose text rather than
     * image APIs.
     */
    @NonNull
    public final TextView ivBack;
    @NonNull
    public final TextView ivFlash;
    @NonNull
    public final TextView ivAlbum;
    @NonNull
    public final TextView tvTryThis;
    @NonNull
    public final TextView ivGuide;
    @NonNull
    public final LinearLayout llControls;
    @NonNull
    public final LinearLayout llNoPermission;
    @NonNull
    public final TextView btnPermission;

    public ScanBinding(@NonNull View rootView, @NonNull View guideFrame, @NonNull RelativeLayout rlBanner, @NonNull View scanFrame, @NonNull View scanLine, @NonNull View scanLineUp,
            @NonNull PreviewView previewView, @NonNull TextView ivBack, @NonNull TextView ivFlash, @NonNull TextView ivAlbum, @NonNull TextView tvTryThis,
            @NonNull TextView ivGuide, @NonNull LinearLayout llControls, @NonNull LinearLayout llNoPermission, @NonNull TextView btnPermission) {
        this.rootView = rootView;
        this.guideFrame = guideFrame;
        this.rlBanner = rlBanner;
        this.scanFrame = scanFrame;
        this.scanLine = scanLine;
        this.scanLineUp = scanLineUp;
        this.previewView = previewView;
        this.ivBack = ivBack;
        this.ivFlash = ivFlash;
        this.ivAlbum = ivAlbum;
        this.tvTryThis = tvTryThis;
        this.ivGuide = ivGuide;
        this.llControls = llControls;
        this.llNoPermission = llNoPermission;
        this.btnPermission = btnPermission;
    }

    /**
     * findViewById searches the root and its descendants and returns null for an absent id; no
     * check runs between the lookups and the constructor, so such a null is stored in the field as
     * is. The back control comes from R.id.iv_scan_back, not iv_back.
     */
    @NonNull
    public static ScanBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no parent layout params and is not attached anywhere;
        // the caller must place it.
        View root = inflater.inflate(R.layout.scan_activity, null, false);
        return new ScanBinding(root, root.findViewById(R.id.guide_frame), root.findViewById(R.id.rl_banner),
                root.findViewById(R.id.scan_frame), root.findViewById(R.id.scan_line), root.findViewById(R.id.scan_line_up),
                root.findViewById(R.id.preview_view), root.findViewById(R.id.iv_scan_back), root.findViewById(R.id.iv_flash),
                root.findViewById(R.id.iv_album), root.findViewById(R.id.tv_try_this), root.findViewById(R.id.iv_guide),
                root.findViewById(R.id.ll_controls), root.findViewById(R.id.ll_no_permission), root.findViewById(R.id.btn_permission));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
