/*
 * Creates a view model by finding the entry registered for the requested class and calling its
 * initializer with the extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(vararg initializers: InitializerEntry) : ViewModelProvider.Factory {
    @JvmField
    val initializers: Array<out InitializerEntry> = initializers

    override fun b(modelClass: Class<*>, extras: MutableCreationExtras): ViewModel {
        var viewModel: ViewModel? = null
        // Classes must match exactly, not by subclass. The loop does not stop at a match, so the
        // last duplicate entry wins. A result that is not a ViewModel counts as missing and
        // throws.
        for (i in this.initializers.indices) {
            val initializer = this.initializers[i]
            if (initializer.viewModelClass == modelClass) {
                viewModel = initializer.initializer.invoke(extras) as? ViewModel
            }
        }

        return viewModel ?: run {
            throw IllegalArgumentException("No initializer set for given class " + modelClass.name)
        }
    }
}
