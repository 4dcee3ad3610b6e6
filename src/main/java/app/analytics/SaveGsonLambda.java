/*
 * Coroutine body that stores one analytics event: the JsonObject is turned into its string form,
 * placed in a new ReportData and inserted through the status record DAO. create copies the JSON
 * into a fresh instance, and invoke creates and runs it at once.
 */
package app.analytics;

import app.core4.ReportData;
import com.google.gson.JsonObject;
import com.x.secret.browser.db.BrowserDB;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveGsonLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JsonObject gson;

    public SaveGsonLambda(final JsonObject gson, final Continuation continuation) {
        super(2, continuation);
        this.gson = gson;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final SaveGsonLambda saveGsonLambda = new SaveGsonLambda(this.gson, continuation);
        return saveGsonLambda;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((SaveGsonLambda)this.create(o, (Continuation)o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object message) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failure result.
        ResultKt.throwOnFailure(message);
        final ReportData statusRecord = new ReportData();
        statusRecord.setEvent(this.gson.toString());
        // Holding AnalyticsReporter.lock keeps this insert from overlapping any other block
        // synchronized on the same lock.
        synchronized (AnalyticsReporter.lock) {
            BrowserDB.migrations.getDatabase().getStatusRecordDao().insert(statusRecord);
        }
        // Finishes without suspending.
        return Unit.INSTANCE;
    }
}
