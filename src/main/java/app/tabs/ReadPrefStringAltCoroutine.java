package app.tabs;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReadPrefStringAltCoroutine extends vn.h_2 implements Function2 {
    public final SharedPreferences preferences;
    public final String key;

    public ReadPrefStringAltCoroutine(SharedPreferences preferences, String key, tn.a_2 continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final tn.a_2 create(Object value, tn.a_2 continuation) {
        return new ReadPrefStringAltCoroutine(preferences, key, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        // Same steps as ReadPrefStringCoroutine: rebuilds with the continuation, keeping
        // preferences and key.
        return ((ReadPrefStringAltCoroutine) create((tq.b0_2) value, (tn.a_2) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(value);
        String key = this.key;
        // An absent key yields an empty string; a non-string stored value throws
        // ClassCastException.
        return preferences.getString(key, "");
    }
}
