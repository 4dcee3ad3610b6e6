/*
 * Coroutine body that opens a tracked period and picks its session id, working with
 * SessionStartLambda through AppHub fields and KeyValueStore keys. It keeps the stored
 * KEY_SESSION_ID when the gap since the last recorded end is at most 30 minutes, and otherwise
 * starts a new id from the current time. It then records the monotonic start time in
 * AppHub.lastSessionId and reports type 1.
 */
package app.analytics;

import android.os.SystemClock;

import app.core.KeyValueStore;
import app.core3.AppHub;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SessionEndLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public SessionEndLambda(final Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new SessionEndLambda(continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((SessionEndLambda)this.create(o, (Continuation)o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final long currentTimeMillis = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long long1 = KeyValueStore.getLong("KEY_SUB_END_TIME", -1L);
        long n;
        // No stored end time means no earlier period, so the current time becomes the session id.
        if (-1L == long1) {
            n = currentTimeMillis;
            AppHub.saveSessionId(n);
        }
        else {
            long n2;
            // lastSessionLength holds the elapsedRealtime saved by SessionStartLambda; the
            // monotonic gap is used when present, as it ignores wall-clock changes, with -1
            // meaning none in this process.
            if (AppHub.lastSessionLength != -1L) {
                n2 = elapsedRealtime - AppHub.lastSessionLength;
            }
            else {
                n2 = currentTimeMillis - long1;
            }
            // Example: end stored at 10:00 and now 10:20 gives 1,200,000 ms, so the id is kept; at
            // 10:40 it is 2,400,000 ms and a new id starts; abs also covers a clock set back.
            if (Math.abs(n2) > 1800000L) {
                n = currentTimeMillis;
                AppHub.saveSessionId(n);
            }
            else {
                n = KeyValueStore.getLong("KEY_SESSION_ID", -1L);
                if (-1L == n) {
                    AppHub.saveSessionId(currentTimeMillis);
                    n = currentTimeMillis;
                }
            }
        }
        KeyValueStore.remove("KEY_SUB_END_TIME");
        // Cleared so a later run falls back to the wall-clock gap unless SessionStartLambda sets
        // it again.
        AppHub.lastSessionLength = -1L;
        // SessionStartLambda subtracts this from its own elapsedRealtime to get the period's
        // duration.
        AppHub.lastSessionId = elapsedRealtime;
        KeyValueStore.putValue(currentTimeMillis + 1L, "KEY_SUB_END_TIME");
        // Reports type 1 with the chosen id, zero length and zero duration.
        AppHub.reportSession(1, n, 0L, currentTimeMillis + 1L, 0L);
        return Unit.INSTANCE;
    }
}
