/*
 * Emits BooleanSetting(false) on the FlowBus "NavigationUpdate" channel.
 */
package app.browser.ui

import app.core.FlowBus
import app.core3.BooleanSetting

class NavigationUpdateTask {

  suspend fun run() {
    FlowBus.emitToFlow("NavigationUpdate", BooleanSetting(false))
  }
}
