/*
 * Publishes BooleanSetting(false) through FlowBus under the NavigationUpdate key.
 */
package app.ui

import app.core.FlowBus
import app.core3.BooleanSetting

suspend fun navigationUpdateFalseTask() {
    FlowBus.emitTo("NavigationUpdate", BooleanSetting(false))
}
