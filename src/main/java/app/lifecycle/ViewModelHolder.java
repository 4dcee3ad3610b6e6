/*
 * An empty ViewModel subclass that adds no state or behavior to its base class.
 */
package app.lifecycle;

import androidx.lifecycle.ViewModel;

public final class ViewModelHolder extends ViewModel {
}
