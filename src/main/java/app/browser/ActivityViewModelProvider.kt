/*
 * Supplies, on each call, the activity's default view-model factory for kind 0, or its view-model
 * store for any other kind.
 */
package app.browser

import androidx.activity.ComponentActivity

class ActivityViewModelProvider(
    val owner: ComponentActivity,
    val kind: Int,
) : Function0<Any> {
    override fun invoke() = when (kind) {
        0 -> {
            owner.defaultViewModelProviderFactory
        }
        else -> {
            owner.viewModelStore
        }
    }
}
