package bookmarks

/** The new-folder screen's click handler (0 back, 1 save), under the name that screen imports. */
typealias FolderClickHandler = app.bookmark.ClickHandler
