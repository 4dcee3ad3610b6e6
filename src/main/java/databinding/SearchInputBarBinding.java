package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class SearchInputBarBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final VectorImageView ivDelete;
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
    public final TextView tvAction;
    @NonNull
    public final EditText tvInput;

    public SearchInputBarBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText etSearch, @NonNull VectorImageView ivDelete, @NonNull VectorImageView ivSecretMode, @NonNull AppCompatImageView ivVoice, @NonNull AppCompatImageView iconEngine, @NonNull LinearLayoutCompat llBg, @NonNull LinearLayoutCompat llSearchEngine, @NonNull TextView tvAction) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivDelete = ivDelete;
        this.ivSecretMode = ivSecretMode;
        this.ivVoice = ivVoice;
        this.iconEngine = iconEngine;
        this.llBg = llBg;
        this.llSearchEngine = llSearchEngine;
        this.tvAction = tvAction;
        this.tvInput = etSearch;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
