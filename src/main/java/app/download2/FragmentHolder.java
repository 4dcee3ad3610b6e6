package app.download2;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.x.secret.browser.ui.download.DownloadTabFragment;

/**
 * Immutable holder for one DownloadTabFragment reference, set once at construction.
 */
public final class FragmentHolder implements TrailingLoadStateAdapter.OnTrailingListener {

    public final DownloadTabFragment fragment;

    public FragmentHolder(DownloadTabFragment fragment) {
        this.fragment = fragment;
    }

    /** The footer came into view: the tab shows only its first rows, so the list bounces back. */
    @Override
    public void onLoad() {
        DownloadTabScrollJob.start(fragment);
    }

    @Override
    public void onFailRetry() {
        onLoad();
    }
}
