package app.vip;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.h0_2;

/**
 * Both holders are created with the model and never reassigned.
 */
public final class VipViewModel extends d1_2 {
   public final h0_2 planLiveData = new h0_2();
   public final h0_2 statusLiveData = new h0_2();
}
