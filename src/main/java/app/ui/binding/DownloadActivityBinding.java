/*
 * Holds the root RelativeLayout of one screen layout together with its list, its action and title
 * rows, two image buttons and a search bar, each given to the constructor. No inflate or bind
 * exists here, so the code that creates the binding must locate every view. getRoot returns that
 * same RelativeLayout, and the @NonNull marks are hints only.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.home.widget.SearchContentBar;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class DownloadActivityBinding
        implements ViewBinding
{
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final VectorImageView ivDelete;
    @NonNull
    public final VectorImageView ivGoBack;
    @NonNull
    public final LinearLayoutCompat actionLayout;
    @NonNull
    public final LinearLayoutCompat titleLayout;
    @NonNull
    public final SearchContentBar searchBar;

    /**
     * ivDelete comes before ivGoBack and both are VectorImageView, so the compiler cannot catch
     * the two being swapped.
     */
    public DownloadActivityBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView, @NonNull VectorImageView ivDelete, @NonNull VectorImageView ivGoBack, @NonNull LinearLayoutCompat actionLayout, @NonNull LinearLayoutCompat titleLayout, @NonNull SearchContentBar searchBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.ivDelete = ivDelete;
        this.ivGoBack = ivGoBack;
        this.actionLayout = actionLayout;
        this.titleLayout = titleLayout;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
