package app.weather

import app.core.FlowBus
import app.core3.SettingsModel
import kotlinx.coroutines.CoroutineScope

/** Tells the screens that the weather unit changed (WeatherUtils.setUnit). */
class UnitChangeTask(private val event: SettingsModel, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlowBus.post(event)
    }
}
