/*
 * Holds the views of the search content bar: the root frame, an edit text, a delete icon and a
 * cancel text. It is built only by its constructor, which takes views already looked up.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class SearchContentBarBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final AppCompatEditText etSearch;
    @NonNull
    public final VectorImageView ivDelete;
    @NonNull
    public final TextView tvCancel;
    /** The search field under the name the back-key handler uses. */
    @NonNull
    public final AppCompatEditText etContent;

    public SearchContentBarBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText etSearch, @NonNull VectorImageView ivDelete, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivDelete = ivDelete;
        this.tvCancel = tvCancel;
        // etContent is the same edit text as etSearch, so text or focus changed through one name
        // shows through the other.
        this.etContent = etSearch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
