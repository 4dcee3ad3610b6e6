/*
 * Keeps the views of a share menu, six LinearLayoutCompat action rows and one TextView, as final
 * fields set by the constructor; getRoot returns the LinearLayoutCompat root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class ShareBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final LinearLayoutCompat llCopyTxt;
    @NonNull
    public final LinearLayoutCompat llCopyUrl;
    @NonNull
    public final LinearLayoutCompat llOpen;
    @NonNull
    public final LinearLayoutCompat llOpenNotrace;
    @NonNull
    public final LinearLayoutCompat llSearch;
    @NonNull
    public final LinearLayoutCompat llShare;
    /**
     * A TextView of its own, passed as the last argument, not an alias of any row.
     */
    @NonNull
    public final TextView text;

    /**
     * The six rows share one type, so order alone ties each argument to its field: copy text, copy
     * url, open, open notrace, search, share.
     */
    public ShareBinding(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayoutCompat llCopyTxt, @NonNull LinearLayoutCompat llCopyUrl, @NonNull LinearLayoutCompat llOpen, @NonNull LinearLayoutCompat llOpenNotrace, @NonNull LinearLayoutCompat llSearch, @NonNull LinearLayoutCompat llShare, @NonNull TextView text) {
        this.rootView = rootView;
        this.llCopyTxt = llCopyTxt;
        this.llCopyUrl = llCopyUrl;
        this.llOpen = llOpen;
        this.llOpenNotrace = llOpenNotrace;
        this.llSearch = llSearch;
        this.llShare = llShare;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
