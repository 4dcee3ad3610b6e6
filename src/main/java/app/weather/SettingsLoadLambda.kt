package app.weather

import app.core.FlowBus
import app.core3.SettingsModel
import kotlinx.coroutines.CoroutineScope

/**
 * The scope is unused, and value is emitted as given, including null.
 */
class SettingsLoadLambda(val value: Any?) : suspend (CoroutineScope) -> Unit {

    // Emits the value on the flow keyed by the settings model's class name
    override suspend fun invoke(scope: CoroutineScope) {
        val name = SettingsModel::class.java.name
        FlowBus.emitToFlow(name, value)
    }
}
