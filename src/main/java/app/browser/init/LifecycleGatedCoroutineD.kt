package app.browser.init

import app.core.FlowBus
import app.core3.CoreSettings
import com.x.secret.browser.ui.init.InitActivity

/** Runs [InitClickHandler] kind 3 through [FlowBus] for the activity's lifecycle. */
suspend fun lifecycleGatedCoroutineD(activity: InitActivity) {
    // The key is the CoreSettings class name, and collection follows activity.lifecycle.
    FlowBus.collectWhenCreated(
        activity.lifecycle,
        CoreSettings::class.java.name,
        InitClickHandler(activity, 3),
    )
}
