package app.bookmark;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h0_2;

import app.ads2.ServiceProvider;

import on.Lazy;
import on.LazyKt;

public final class BookmarkViewModel2 extends ViewModel {

    // Bookmark view model implementation
    public final h0_2 bookmarkList = new h0_2();
    public final h0_2 existingBookmarks = new h0_2();
    /**
     * The DAOs resolve lazily from ServiceProvider factories on first getValue().
     */
    public final Lazy bookmarkDao = LazyKt.a(ServiceProvider.bookmarkDaoFactory);
    public final Lazy folderDao = LazyKt.a(ServiceProvider.historyDaoFactory);
}
