package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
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

    public ScanBinding(@NonNull View rootView, @NonNull View guideFrame, @NonNull RelativeLayout rlBanner, @NonNull View scanFrame, @NonNull View scanLine, @NonNull View scanLineUp) {
        this.rootView = rootView;
        this.guideFrame = guideFrame;
        this.rlBanner = rlBanner;
        this.scanFrame = scanFrame;
        this.scanLine = scanLine;
        this.scanLineUp = scanLineUp;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
