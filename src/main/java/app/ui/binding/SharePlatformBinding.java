/*
 * Keeps the views of a share platform prompt, an icon, title and description texts, a select icon,
 * a show-next-time row and an OK button, as final fields set by the constructor; getRoot returns
 * the LinearLayoutCompat root.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for one layout.
 */
public final class SharePlatformBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final AppCompatTextView btnOk;
    /**
     * Typed as the Material ShapeableImageView, so its shape can be set through that widget's API.
     */
    @NonNull
    public final ShapeableImageView ivIcon;
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final LinearLayoutCompat llShowNextTime;
    @NonNull
    public final AppCompatTextView tvDesc;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * btnOk, tvDesc and tvTitle are all AppCompatTextView, so their order in the call must match
     * the parameter list.
     */
    public SharePlatformBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView btnOk, @NonNull ShapeableImageView ivIcon, @NonNull AppCompatImageView ivSelect, @NonNull LinearLayoutCompat llShowNextTime, @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.ivIcon = ivIcon;
        this.ivSelect = ivSelect;
        this.llShowNextTime = llShowNextTime;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
