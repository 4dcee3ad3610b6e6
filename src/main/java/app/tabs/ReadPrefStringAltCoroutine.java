/*
 * Coroutine body that reads one string from SharedPreferences under the key fixed at construction.
 * It returns the stored value, or the empty string when the key is absent. Nothing suspends, so
 * the string is the direct result of invokeSuspend; invoke makes a new instance through create
 * sharing the same preferences and key.
 */
package app.tabs;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReadPrefStringAltCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final SharedPreferences preferences;
    public final String key;

    public ReadPrefStringAltCoroutine(SharedPreferences preferences, String key, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ReadPrefStringAltCoroutine(preferences, key, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((ReadPrefStringAltCoroutine) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        String key = this.key;
        // getString throws ClassCastException if the value stored under this key is not a String.
        return preferences.getString(key, "");
    }
}
