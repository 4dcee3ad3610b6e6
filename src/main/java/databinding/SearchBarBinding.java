/*
 * Holds the views of the search bar layout as final typed fields: the root row, two vector icons,
 * two image views, two inner rows and the address text. The class has no inflate or bind, so
 * whoever constructs it supplies views already found.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class SearchBarBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final VectorImageView ivSecretMode;
    @NonNull
    public final AppCompatImageView ivVoice;
    @NonNull
    public final AppCompatImageView iconEngine;
    @NonNull
    public final LinearLayoutCompat llBg;
    @NonNull
    public final LinearLayoutCompat llSearchEngine;
    @NonNull
    public final VectorImageView scan;
    @NonNull
    public final TextView tvAddress;

    /**
     * Stores each argument as given with no null or type check, so the fields are only as correct
     * as the views passed in.
     */
    public SearchBarBinding(@NonNull LinearLayoutCompat rootView, @NonNull VectorImageView ivSecretMode, @NonNull AppCompatImageView ivVoice, @NonNull AppCompatImageView iconEngine, @NonNull LinearLayoutCompat llBg, @NonNull LinearLayoutCompat llSearchEngine, @NonNull VectorImageView scan, @NonNull TextView tvAddress) {
        this.rootView = rootView;
        this.ivSecretMode = ivSecretMode;
        this.ivVoice = ivVoice;
        this.iconEngine = iconEngine;
        this.llBg = llBg;
        this.llSearchEngine = llSearchEngine;
        this.scan = scan;
        this.tvAddress = tvAddress;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
