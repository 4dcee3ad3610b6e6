package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View binding for one layout.
 */
public final class NewsPagerBinding
        implements ViewBinding
{
    @NonNull
    public final View rootView;
    @NonNull
    public final ViewPager2 viewPager;

    public NewsPagerBinding(@NonNull View rootView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

/** The pager's inner RecyclerView. */
    @NonNull
    public RecyclerView getRecyclerView() {
        return (RecyclerView) viewPager.getChildAt(0);
    }
}
