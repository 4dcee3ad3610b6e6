package app.bookmark;

import app.core4.BookmarkBean;

import java.util.Comparator;

/**
 * App part of the comparator group BookmarkComparator (kind 10), which stays out as a library merge (README): the
 * order of a folder's bookmark list, folders before links, and newest first within each (as BookmarkDao.findByParent).
 * Takes BookmarkItem or BookmarkBean elements.
 */
public final class BookmarkOrder implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        BookmarkBean first = bean(a);
        BookmarkBean second = bean(b);
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        boolean firstFolder = first.getType() == BookmarkType.FOLDER;
        boolean secondFolder = second.getType() == BookmarkType.FOLDER;
        if (firstFolder != secondFolder) {
            return firstFolder ? -1 : 1;
        }
        return Long.compare(second.getCreateTime(), first.getCreateTime());
    }

    private static BookmarkBean bean(Object item) {
        if (item instanceof BookmarkItem) {
            return ((BookmarkItem) item).getBookmark();
        }
        return item instanceof BookmarkBean ? (BookmarkBean) item : null;
    }
}
