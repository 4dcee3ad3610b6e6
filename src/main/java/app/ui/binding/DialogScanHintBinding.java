/*
 * Holds the root LinearLayoutCompat of one hint dialog layout with its Button, an inner
 * LinearLayoutCompat, a content TextView and a plain line View, all passed in ready-made. Nothing
 * is inflated or looked up, and nulls are not rejected despite the @NonNull marks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class DialogScanHintBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final LinearLayoutCompat clDialog;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final View lineView;

    public DialogScanHintBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnSubmit, @NonNull LinearLayoutCompat clDialog, @NonNull TextView tvContent, @NonNull View lineView) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.clDialog = clDialog;
        this.tvContent = tvContent;
        this.lineView = lineView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
