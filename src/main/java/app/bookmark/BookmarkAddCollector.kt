/*
 * Emits a new BookmarkAddEvent on the FlowBus channel named "BookmarkAdd".
 */
package app.bookmark

import app.core.FlowBus
import app.core3.BookmarkAddEvent

suspend fun BookmarkAddCollector() {
    FlowBus.emitToFlow("BookmarkAdd", BookmarkAddEvent())
}
