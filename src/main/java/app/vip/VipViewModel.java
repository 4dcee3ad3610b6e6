/*
 * ViewModel that exposes two untyped MutableLiveData holders, for plan and status values, for the
 * owning screen to observe.
 */
package app.vip;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class VipViewModel extends ViewModel {
   public final MutableLiveData planLiveData = new MutableLiveData();
   public final MutableLiveData statusLiveData = new MutableLiveData();
}
