/*
 * Keeps references to the views of one layout (a ConstraintLayout root, a button and two text
 * views) in final fields that the constructor fills once, so callers reach them without repeating
 * lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for layout message_sheet: a title, a description and one confirm button.
 */
public final class DownloadViewHolder
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;

    public DownloadViewHolder(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Declared as View, so callers that need the ConstraintLayout type read the rootView field
        // instead.
        return rootView;
    }
}
