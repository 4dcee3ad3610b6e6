package app.browser;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.h0_2;

/**
 * Both holders are final, so observers attached to them stay attached for the model's lifetime.
 */
public final class DualLiveDataViewModel extends d1_2 {
    public final h0_2 firstLiveData = new h0_2();
    public final h0_2 secondLiveData = new h0_2();
}
