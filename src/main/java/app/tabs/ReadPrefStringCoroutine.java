package app.tabs;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReadPrefStringCoroutine extends vn.h_2 implements Function2 {
    public final SharedPreferences preferences;
    public final String key;

    public ReadPrefStringCoroutine(SharedPreferences preferences, String key, tn.a_2 continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final tn.a_2 create(Object value, tn.a_2 continuation) {
        return new ReadPrefStringCoroutine(preferences, key, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        // Rebuilds with the given continuation, carrying over the captured preferences and key.
        return ((ReadPrefStringCoroutine) create((tq.b0_2) value, (tn.a_2) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(value);
        String key = this.key;
        // An absent key gives an empty string; a non-string value under the key throws
        // ClassCastException.
        return preferences.getString(key, "");
    }
}
