package app.core

import app.core3.BooleanSetting
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** The scope IconCache starts its follow-up work on. */
val ContextCtx: CoroutineScope
    get() = scope

/**
 * After a site icon for [url] was saved (its file URI in [iconUri]): the speed dial is told to
 * reload, so tiles of that site show the icon.
 */
class ShareScript(
    private val url: String,
    private val iconUri: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlowBus.emit("NavigationUpdate", BooleanSetting(false))
    }
}
