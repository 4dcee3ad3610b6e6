/*
 * Binds the news_pager layout: a RecyclerView and a ViewPager2 under a root kept as a plain View.
 * Both inflate variants inflate the layout detached and pass the root to bind. bind uses
 * findViewById directly and does no presence check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.x.secret.browser.R;

/**
 * View binding for one layout.
 * recyclerView is the tab strip above the pager.
 */
public final class NewsPagerBinding
        implements ViewBinding
{
    @NonNull
    public final View rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewPager2 viewPager;

    public NewsPagerBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent for addView, or it throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.news_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsPagerBinding bind(@NonNull View rootView) {
        // findViewById returns null for an absent id, and the casts pass null through. A missing
        // view therefore becomes a null field rather than an exception here.
        return new NewsPagerBinding(rootView,
                (RecyclerView) rootView.findViewById(R.id.recycler_view),
                (ViewPager2) rootView.findViewById(R.id.view_pager));
    }
}
