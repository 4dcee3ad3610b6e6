/*
 * ViewModel holding two independent MutableLiveData holders that observers can read or post to.
 */
package app.browser;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class DualLiveDataViewModel extends ViewModel {
    public final MutableLiveData firstLiveData = new MutableLiveData();
    public final MutableLiveData secondLiveData = new MutableLiveData();
}
