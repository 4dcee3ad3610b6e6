/*
 * ViewModel pairing a state LiveData with a plain mutable loading flag.
 */
package app.browser;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class LoadingState extends ViewModel {
    public final MutableLiveData stateLiveData = new MutableLiveData();
    public boolean loading;
}
