/*
 * Builds a DefaultSettings on the IO dispatcher and emits it on FlowBus under that class's name.
 */
package app.core

import app.core3.DefaultSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadConfig() = withContext(Dispatchers.IO) {
    FlowBus.emit(DefaultSettings::class.java.name, DefaultSettings())
}
