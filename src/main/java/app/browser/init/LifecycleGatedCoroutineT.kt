package app.browser.init

import app.core.FlowBus
import app.core3.DefaultSettings
import com.x.secret.browser.ui.init.InitActivity

/** Runs [InitClickHandler] kind 4 through [FlowBus] for the activity's lifecycle. */
suspend fun lifecycleGatedCoroutineT(activity: InitActivity) {
    // The key is the DefaultSettings class name, and collection follows activity.lifecycle.
    FlowBus.collectWhenCreated(
        activity.lifecycle,
        DefaultSettings::class.java.name,
        InitClickHandler(activity, 4),
    )
}
