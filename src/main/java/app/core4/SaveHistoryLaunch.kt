package app.core4

import app.model.BookInfo
import kotlinx.coroutines.CoroutineScope

/** SaveHistoryAction in the launchable form the reader uses (the trailing completion is unused). */
internal fun SaveHistoryAction(
    info: BookInfo, position: Int, offset: Int, speed: Int, category: Int, completion: Any?
): suspend CoroutineScope.() -> Unit = { SaveHistoryAction(info, position, offset, speed, category).invoke() }
