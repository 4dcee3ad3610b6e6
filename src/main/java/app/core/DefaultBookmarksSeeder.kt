/*
 * Inserts a starter bookmark folder with two link bookmarks into the database once per signed-in
 * user. It then records a per-user flag in KeyValueStore so later calls return early. The folder's
 * uuid is also stored under "FOLDER_NAME_ID".
 */
package app.core

import app.bookmark.BookmarkType
import app.bookmark.DefaultBookmarkItem
import app.context.AppContext
import app.core4.BookmarkBean
import app.download3.AppHelpers
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB

object DefaultBookmarksSeeder {

    fun seed() {
        val userId = AuthSyncManager.getUserId()
        // With no signed-in user (an id of zero or below), nothing is seeded and no flag is
        // written.
        if (userId <= 0) return
        // A true flag for this user makes the whole seed a no-op, so repeated calls insert nothing
        // more.
        if (KeyValueStore.getBoolean("OH_MY_GIRL_$userId", false)) return

        val favoriteBooks = listOf(
            DefaultBookmarkItem("Google", "https://google.com"),
            DefaultBookmarkItem("Facebook", "https://www.facebook.com/")
        )

        val folder = BookmarkBean(
            userId, BookmarkType.FOLDER,
            AppContext.getContext().getString(R.string.app_bookmarks),
            "", NavigationManager.getNavColor(AppContext.getApp()), "0", "default-uuid-folder")

        val beans = ArrayList<BookmarkBean>()
        KeyValueStore.putValue(folder.uuid, "FOLDER_NAME_ID")
        beans.add(folder)

        // Each link takes the folder's uuid as its parent and a uuid built from its index, so
        // Google gets "default-uuid-0" and Facebook gets "default-uuid-1".
        for ((index, item) in favoriteBooks.withIndex()) {
            beans.add(
                BookmarkBean(userId,
                    BookmarkType.URL, item.start,
                    item.url, NavigationManager.getNavColor(AppContext.getApp()),
                    folder.uuid, "default-uuid-$index"))
        }


        // The folder and both links all get the same updateTime of -1 before the single batch
        // insert.
        for (bean in beans) {
            bean.updateTime = -1
        }

        BrowserDB.getInstance().bookmarkDao().insertAll(beans)
        // Marks the defaults as seeded for this user
        KeyValueStore.putValue(true, AppHelpers.concatStringLong("OH_MY_GIRL_", userId))

    }


}
