/*
 * Scroll listener whose target type is chosen by kind. With kind 0, the target is a
 * WebViewTabFragment whose pinned search bar toggles with vertical scroll depth. With any other
 * kind, the target is a TabSwitcherScrollBar whose position follows horizontal scroll. The target
 * is stored as Object and cast on every event, so kind and target must match or the casts throw
 * ClassCastException.
 */
package app.tabs;

import android.view.View;
import android.widget.FrameLayout;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;
import com.x.secret.browser.ui.home.widget.SearchBar;
import com.x.secret.browser.ui.home.widget.TabSwitcherScrollBar;

public final class TabScrollListener2 implements View.OnScrollChangeListener {
    public final int kind;
    public final Object target;

    public TabScrollListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Swaps the header search bar for the pinned one when the scroll crosses the threshold
                if (!((WebViewTabFragment) target).isDetached()) {
                    try {
                        int previousOffset = ((WebViewTabFragment) target).statusOffset;
                        ((WebViewTabFragment) target).statusOffset = view != null ? view.getScrollY() : 0;
                        int currentOffset = ((WebViewTabFragment) target).statusOffset;
                        int height = ((WebViewTabFragment) target).getCollapsedHeightPx();
                        int trueValue = 1;
                        // The old offset is read before being overwritten so a downward crossing
                        // can be detected. With a collapsed height of 100 and a move from 90 to
                        // 120, 90 <= 100 < 120 holds. The pinned bar becomes VISIBLE (0) and the
                        // header bar INVISIBLE (4).
                        if ((previousOffset <= height && height < currentOffset ? 1 : 0) != 0) {
                            ((FrameLayout) WebViewTabFragment.getBinding((WebViewTabFragment) target).homeLayout.getPinnedBar()).setVisibility(0);
                            ((SearchBar) ((WebViewTabFragment) target).getHeaderBinding().searchBar).setVisibility(4);
                        } else {
                            int nextOffset = ((WebViewTabFragment) target).statusOffset + 1;
                            int height2 = ((WebViewTabFragment) target).getCollapsedHeightPx();
                            // Upward crossing: true when current + 1 <= height <= previous. Going
                            // from 120 back to 80 gives 81 <= 100 <= 120, so the pinned bar goes
                            // GONE (8) and the header bar returns. Scrolls that stay on one side
                            // change nothing.
                            if ((nextOffset > height2 || height2 > previousOffset ? 0 : trueValue) != 0) {
                                ((FrameLayout) WebViewTabFragment.getBinding((WebViewTabFragment) target).homeLayout.getPinnedBar()).setVisibility(8);
                                ((SearchBar) ((WebViewTabFragment) target).getHeaderBinding().searchBar).setVisibility(0);
                            }
                        }
                    } catch (Exception exception) {}
                }
                return;
            default:
                {
                    TabSwitcherScrollBar bar = (TabSwitcherScrollBar) target;
                    // Adds the horizontal delta: a scroll from 40 to 55 raises scrollPosition by
                    // 15 before updateThumb is called.
                    bar.scrollPosition = scrollX - oldScrollX + bar.scrollPosition;
                    bar.updateThumb();
                    return;
                }
        }
    }
}
