/*
 * Acts as the error action of a Kotlin Flow catch operator. invoke receives the collector, the
 * throwable and a continuation. handleError then builds a fresh instance carrying the same index,
 * stores the throwable in L$0 and runs invokeSuspend at once. invokeSuspend picks what to do from
 * $caseIndex, so the index chosen at construction is the only thing that tells the 21 switch arms
 * apart. No branch emits to the collector or suspends, so the caught error ends the flow without a
 * replacement value.
 */
package app.errors2;

import app.core.AppUiUtilsKt;
import app.video.VideoDetector;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/* Flow error handlers; $caseIndex selects what is done with the caught throwable. */
public final class ErrorSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Holds the caught throwable. It must be set before invokeSuspend runs, because every branch
     * dereferences it.
     */
    public Throwable L$0;
    /**
     * Selects the branch in handleError, invoke and invokeSuspend. It is final and is copied into
     * each new instance, so a handler keeps its behaviour for its whole life.
     */
    public final int $caseIndex;

    /**
     * The arity of 3 matches the three arguments that invoke receives.
     */
    public ErrorSuspendLambda(int i, Continuation continuation) {
        super(3, continuation);
        this.$caseIndex = i;
    }

    /**
     * The arms differ only in the index they pass on: 0 to 19 pass their own value, and the
     * default passes 20. The collector argument is never read. A new instance is built on each
     * call, so two flows sharing one handler never overwrite each other's L$0.
     */
    public final Object handleError(FlowCollector<Object> flowCollector, Throwable th, Continuation continuation) {
        switch (this.$caseIndex) {
            case 0: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(0, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(1, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(2, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(3, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 4: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(4, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 5: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(5, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 6: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(6, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 7: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(7, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 8: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(8, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 9: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(9, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 10: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(10, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 11: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(11, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 12: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(12, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 13: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(13, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 14: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(14, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 15: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(15, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 16: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(16, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 17: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(17, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 18: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(18, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            case 19: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(19, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
            // Any index above 19 or below 0 arrives here and becomes 20, which invokeSuspend also
            // sends to its default branch.
            default: {
                ErrorSuspendLambda lambda = new ErrorSuspendLambda(20, continuation);
                lambda.L$0 = th;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    /**
     * Every arm makes the same call. The casts assume the argument order collector, throwable,
     * continuation, and a value of another type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.$caseIndex) {
            case 0:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 1:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 2:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 3:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 4:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 5:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 6:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 7:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 8:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 9:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 10:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 11:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 12:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 13:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 14:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 15:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 16:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 17:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 18:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            case 19:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
            default:
                return handleError((FlowCollector) obj, (Throwable) obj2, (Continuation) obj3);
        }
    }

    /**
     * Runs synchronously and returns Unit on each path. An exception thrown from printStackTrace,
     * ErrorReporter.report, showToastResId or the field write would propagate back into the flow
     * instead.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Every case prints the stack trace. The extras are: 10, 14 and 15 also pass the throwable
        // to ErrorReporter.report, 13 shows a toast, and 19 clears VideoDetector.job. All other cases,
        // including the default, only log.
        switch (this.$caseIndex) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The input is always Unit from handleError, which is not a failure result, so
                // this check does not throw.
                ResultKt.throwOnFailure(obj);
                // The stack trace goes to standard error. The throwable is neither rethrown nor
                // emitted.
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            // Cases 1 to 9, 11, 12, 16 to 18 and the default each repeat the body of case 0
            // separately, so a change made to one of them does not reach the others.
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 6:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 7:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 8:
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 9:
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 10:
                CoroutineSingletons coroutineSingletons11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th = this.L$0;
                th.printStackTrace();
                // The trace is printed before the report, so a local trace exists even if report
                // fails.
                app.errors.ErrorReporter.report(th);
                return Unit.INSTANCE;
            case 11:
                CoroutineSingletons coroutineSingletons12 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 12:
                CoroutineSingletons coroutineSingletons13 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 13:
                CoroutineSingletons coroutineSingletons14 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                // The toast uses a fixed generated resource id, so renaming or removing that
                // resource means updating this constant.
                AppUiUtilsKt.showToastResId(2131821634);
                return Unit.INSTANCE;
            case 14:
                CoroutineSingletons coroutineSingletons15 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Same body as case 10, kept under its own index so a caller can choose it
                // independently. Case 15 repeats it again.
                Throwable th2 = this.L$0;
                th2.printStackTrace();
                app.errors.ErrorReporter.report(th2);
                return Unit.INSTANCE;
            case 15:
                CoroutineSingletons coroutineSingletons16 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th3 = this.L$0;
                th3.printStackTrace();
                app.errors.ErrorReporter.report(th3);
                return Unit.INSTANCE;
            case 16:
                CoroutineSingletons coroutineSingletons17 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 17:
                CoroutineSingletons coroutineSingletons18 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 18:
                CoroutineSingletons coroutineSingletons19 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
            case 19:
                CoroutineSingletons coroutineSingletons20 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                // Writes the static VideoDetector.job field, so later readers of it see null
                // rather than the earlier job.
                VideoDetector.job = null;
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons21 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.L$0.printStackTrace();
                return Unit.INSTANCE;
        }
    }
}
