/*
 * Keeps a page indicator's item count equal to the adapter count of its ViewPager2 on each full
 * data change, using zero when no adapter is set.
 */
package app.indicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * PageIndicatorView观察者类，监听adapter的变化
 */
public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    public final PageIndicatorView indicator;

    public AdapterChangeObserver(PageIndicatorView indicator) {
        this.indicator = indicator;
    }
    @Override
    public final void onChanged() {
        // Changes are ignored while adapterLinked is false, so viewPager is not read then.
        if (!indicator.adapterLinked) {
            return;
        }
        final RecyclerView.Adapter adapter = indicator.viewPager.getAdapter();
        if (adapter != null) {
            indicator.setItemCount(adapter.getItemCount());
        } else {
            indicator.setItemCount(0);
        }
    }
}
