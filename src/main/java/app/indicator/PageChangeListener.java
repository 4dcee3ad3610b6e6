/*
 * Passes ViewPager2 scroll progress to a PageIndicatorView, wrapping the raw page index by the
 * indicator's item count.
 */
package app.indicator;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PageIndicatorView indicator;

    public PageChangeListener(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
        // With 3 items, page 7 becomes 7 % 3 = 1; an empty indicator gets 0 rather than a division
        // by zero.
        int selectingPosition = indicator.getItemCount() != 0 ? i % indicator.getItemCount() : 0;
        indicator.updateScrollPosition(v, selectingPosition);
    }
}
