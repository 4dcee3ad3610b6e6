/*
 * Holds the state for the bookmark coroutines: one LiveData for the bookmark list and one for
 * matching existing bookmarks. It also has two lazily built DAOs, which BookmarkExistQuery and
 * BookmarkCacheRefresher read.
 */
package app.bookmark;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.ads2.ServiceProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BookmarkViewModel2 extends ViewModel {

    // Bookmark view model implementation
    public final MutableLiveData bookmarkList = new MutableLiveData();
    public final MutableLiveData existingBookmarks = new MutableLiveData();
    /**
     * LazyKt.lazy is synchronized by default, so the factory runs at most once, even when the
     * first access comes from several threads.
     */
    public final Lazy bookmarkDao = LazyKt.lazy(ServiceProvider.bookmarkDaoFactory);
    public final Lazy folderDao = LazyKt.lazy(ServiceProvider.historyDaoFactory);
}
