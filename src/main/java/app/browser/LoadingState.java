package app.browser;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.h0_2;

public final class LoadingState extends d1_2 {
    public final h0_2 stateLiveData = new h0_2();
    /**
     * A plain field kept apart from stateLiveData; writing it notifies no observer.
     */
    public boolean loading;
}
