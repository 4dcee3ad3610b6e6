/*
 * Holds the views of the web search bar layout: the root, its background layout, an edit text,
 * three vector icons, a count text and a line view. The constructor takes them already looked up
 * and stores them without checks.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class SearchWebBarBinding
        implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final RelativeLayout rlBg;
    @NonNull
    public final VectorImageView ivClose;
    @NonNull
    public final VectorImageView ivLast;
    @NonNull
    public final VectorImageView ivNext;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final View line;
    @NonNull
    public final EditText edtContent;

    public SearchWebBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch, @NonNull RelativeLayout rlBg, @NonNull VectorImageView ivClose, @NonNull VectorImageView ivLast, @NonNull VectorImageView ivNext, @NonNull TextView tvCount, @NonNull View line) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.rlBg = rlBg;
        this.ivClose = ivClose;
        this.ivLast = ivLast;
        this.ivNext = ivNext;
        this.tvCount = tvCount;
        this.line = line;
        // edtContent is the very edit text passed as etSearch, not a separate view, so both names
        // read and change one field.
        this.edtContent = etSearch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
