/*
 * Coroutine body that closes a tracked period opened by SessionEndLambda. It saves the current
 * elapsedRealtime in AppHub.lastSessionLength for the next gap check, takes the time since
 * AppHub.lastSessionId as the duration, adds it to the stored KEY_SESSION_LENGTH and reports type
 * 2.
 */
package app.analytics;

import android.os.SystemClock;

import app.core.KeyValueStore;
import app.core3.AppHub;
import app.download3.AppHelpers;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SessionStartLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public SessionStartLambda(final Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new SessionStartLambda(continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((SessionStartLambda)this.create(o, (Continuation)o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        long currentTimeMillis = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        AppHelpers.logLong(currentTimeMillis, "KEY_SUB_END_TIME");
        AppHub.lastSessionLength = elapsedRealtime;
        final long sessionId = KeyValueStore.getLong("KEY_SESSION_ID", -1L);
        long subEndTime = KeyValueStore.getLong("KEY_SUB_END_TIME", -1L);
        long startElapsed;
        // A start time is only used when both a session id and an end time are stored; otherwise
        // the fallback branch runs.
        if (sessionId != -1L && subEndTime != -1L) {
            startElapsed = AppHub.lastSessionId;
        }
        else {
            startElapsed = -1L;
        }
        // Cleared so that a second run without a new start takes the fallback branch instead of
        // counting the same span twice.
        AppHub.lastSessionId = -1L;
        long sessionLength;
        long duration;
        // Fallback reports length and duration of 1 with the current time as the id and now plus 1
        // as the end time.
        if (startElapsed == -1L) {
            subEndTime = currentTimeMillis + 1L;
            sessionLength = 1L;
            duration = 1L;
        }
        else {
            // Example: start at elapsed 5,000 and now 65,000 gives duration 60,000; with 120,000
            // stored the length becomes 180,000. Clamped so the duration is at least 1.
            duration = Math.max(elapsedRealtime - startElapsed, 1L);
            sessionLength = KeyValueStore.getLong("KEY_SESSION_LENGTH", 0L) + duration;
            // The report carries the stored session id instead of the current time.
            currentTimeMillis = sessionId;
        }
        AppHelpers.logLong(sessionLength, "KEY_SESSION_LENGTH");
        AppHub.reportSession(2, currentTimeMillis, sessionLength, subEndTime, duration);
        return Unit.INSTANCE;
    }
}
