/*
 * Keeps one BookmarkActivity reference in a final field that is set once by the constructor.
 */
package app.bookmark;

import com.x.secret.browser.ui.bookmark.BookmarkActivity;

public final class BookmarkActivityHolder {

    public final BookmarkActivity activity;

    public BookmarkActivityHolder(BookmarkActivity activity) {
        this.activity = activity;
    }
}
