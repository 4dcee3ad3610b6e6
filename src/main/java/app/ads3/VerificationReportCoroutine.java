/*
 * Coroutine body that reports a measurement result for a slot. If the slot's store holds an entry
 * under the slot's id, OM_SUCCESS is sent; otherwise OM_FAILED is sent. The result goes to the
 * slot's measurementCallback, cast to MeasurementReporter, and nothing is reported when no
 * callback is set. The body runs to completion without suspending.
 */
package app.ads3;

import adlisteners.MeasurementCallback;
import admodel.MeasurementResult;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import measurement.MeasurementReporter;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class VerificationReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdSlotBase controller;

    public VerificationReportCoroutine(AdSlotBase controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AdSlotBase owner = controller;

        // Only presence is checked: any non-null entry counts as success, whatever it holds.
        if (owner.store.get(owner.id) != null) {
            MeasurementCallback callback = owner.measurementCallback;
            // A callback that is not a MeasurementReporter makes the cast throw
            // ClassCastException.
            if (callback != null) {
                MeasurementResult success = MeasurementResult.OM_SUCCESS;
                ((MeasurementReporter) callback).onResult(success);
            }
        } else {
            MeasurementCallback callback = owner.measurementCallback;
            if (callback != null) {
                MeasurementResult failure = MeasurementResult.OM_FAILED;
                ((MeasurementReporter) callback).onResult(failure);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VerificationReportCoroutine(controller, continuation);
    }

    /**
     * Each invoke builds a fresh instance through create and runs its body at once with Unit.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation)completion;
        Continuation created = create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        VerificationReportCoroutine coroutine = (VerificationReportCoroutine)created;
        Object outcome = coroutine.invokeSuspend(unit);
        return outcome;
    }
}
