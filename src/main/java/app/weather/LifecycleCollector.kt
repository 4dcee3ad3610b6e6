package app.weather

import androidx.lifecycle.LifecycleOwner
import app.core.FlowBus
import app.core3.SettingsModel
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [SettingsModel] events from [FlowBus], keyed by the class name,
 * bound to the owner's lifecycle.
 */
suspend fun LifecycleCollector(owner: LifecycleOwner, block: (Any?) -> Unit) {
    val lifecycle = owner.lifecycle
    // The bus key is the fully qualified class name, so publishers must post under that exact
    // name.
    val name = SettingsModel::class.java.name
    FlowBus.collectWhenCreated(lifecycle, name, block)
}

/** The coroutine body WeatherActivity starts with launch(block = LifecycleCollector(this, block, null)). */
fun LifecycleCollector(owner: LifecycleOwner, block: (Any?) -> Unit, completion: Any?): suspend CoroutineScope.() -> Unit = {
    LifecycleCollector(owner, block)
}
