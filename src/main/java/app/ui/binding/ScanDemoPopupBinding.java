/*
 * Keeps the views of a scan demo popup, two buttons, an inner ConstraintLayout and a title view,
 * as final fields set once by the constructor; getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ScanDemoPopupBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    /**
     * Passed separately from rootView; the two are the same object only if the caller passes one
     * view twice.
     */
    @NonNull
    public final ConstraintLayout clScanDemo;
    @NonNull
    public final View titleView;

    public ScanDemoPopupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull ConstraintLayout clScanDemo, @NonNull View titleView) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.clScanDemo = clScanDemo;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
