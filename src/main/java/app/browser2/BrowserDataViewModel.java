/*
 * An AndroidX ViewModel that holds no state and adds no behaviour.
 */
package app.browser2;

import androidx.lifecycle.ViewModel;

public final class BrowserDataViewModel extends ViewModel {
    public BrowserDataViewModel() {
    }
}
