/*
 * Publishes BooleanSetting(true) through FlowBus under the NavigationUpdate key.
 */
package app.ui

import app.core.FlowBus
import app.core3.BooleanSetting

suspend fun navigationUpdateTrueTask() {
    FlowBus.emitTo("NavigationUpdate", BooleanSetting(true))
}
