/*
 * Publishes a new AppConfig on the FlowBus channel keyed by AppConfig's class name.
 */
package app.browser.ui

import app.core.FlowBus
import app.core3.AppConfig

class ConfigLoadTask {

  suspend fun run() {
    FlowBus.emitToFlow(AppConfig::class.java.name, AppConfig())
  }
}
