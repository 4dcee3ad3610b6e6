package app.download2;

import com.x.secret.browser.ui.download.DownloadTabFragment;

/**
 * Immutable holder for one DownloadTabFragment reference, set once at construction.
 */
public final class FragmentHolder {

    public final DownloadTabFragment fragment;

    public FragmentHolder(DownloadTabFragment fragment) {
        this.fragment = fragment;
    }
}
