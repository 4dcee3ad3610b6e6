/*
 * Keeps the tab strip in step with the pager. When a page is selected, it moves the tab highlight,
 * scrolls the tab list to that position and stores the page's item id in
 * DisplayHelpers.pagerNewsId, or 0 when there is no pager adapter.
 */
package app.browser.news;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.NewsPagerBinding;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final NewsPagerBinding binding;
    public final news.NewsBaseActivity owner;

    public PageChangeListener(news.NewsBaseActivity valueTypeParser, NewsPagerBinding newsPagerBinding) {
        super();
        this.owner = valueTypeParser;
        this.binding = newsPagerBinding;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        news.NewsBaseActivity valueTypeParser = this.owner;
        TabAdapter tabAdapter = valueTypeParser.tabAdapter;
        if (tabAdapter != null) {
            int i2 = tabAdapter.selectedIndex;
            // selectedIndex changes before both notifications, so each rebind sees the new value;
            // moving from tab 2 to 5 redraws items 2 and 5.
            tabAdapter.selectedIndex = i;
            tabAdapter.notifyItemChanged(i2);
            tabAdapter.notifyItemChanged(i);
        }
        this.binding.recyclerView.scrollToPosition(i);
        NewsPagerAdapter newsPagerAdapter = valueTypeParser.pagerAdapter;
        app.util.DisplayHelpers.pagerNewsId = newsPagerAdapter != null ? newsPagerAdapter.getItemId(i) : 0L;
    }
}
