/*
 * Pairs a root View of any type with its title TextView, as given to the constructor; nothing is
 * looked up or checked here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class DialogDownloadTipBinding
        implements ViewBinding
{
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView tvTitle;

    public DialogDownloadTipBinding(@NonNull View rootView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
