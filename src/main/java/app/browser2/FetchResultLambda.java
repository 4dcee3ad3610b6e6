/*
 * A coroutine body that asks ApiClient for fiction info for one id and reports the outcome through
 * a two-argument callback: (TRUE, fictionInfo) on success, (FALSE, null) otherwise. The HTTP call
 * runs synchronously through execute() inside the coroutine, so the thread it runs on blocks until
 * the call returns. If the success callback itself throws, the catch then makes a second call with
 * FALSE.
 */
package app.browser2;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.api.FictionIdRequest;
import app.api.FictionInfoResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FetchResultLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Called with a Boolean success flag and either the fiction info or null.
     */
    public final Function2 $callback;
    /**
     * The fiction id placed in the request.
     */
    public final long $requestId;

    public FetchResultLambda(Function2 function2, long j, Continuation continuation) {
        super(2, continuation);
        this.$callback = function2;
        this.$requestId = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchResultLambda(this.$callback, this.$requestId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Function2 callback = this.$callback;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        FictionIdRequest request = new FictionIdRequest();
        request.setFictionId(this.$requestId);
        try {
            ApiResponse<FictionInfoResponse> body = ApiClient.getApi().fetchFictionInfo(request).execute().body();
            boolean z = false;
            // Success needs a non-null body, code 0 and non-null data. A body with code 1, for
            // example, falls through to the failure call.
            if (body != null && body.getCode() == 0 && body.getData() != null) {
                FictionInfoResponse data = body.getData();
                if (data != null && data.getFictionInfo() != null) {
                    callback.invoke(Boolean.TRUE, data.getFictionInfo());
                    z = true;
                }
            }
            // z records whether the success callback ran, so the failure call is made only when it
            // did not.
            if (!z) {
                callback.invoke(Boolean.FALSE, null);
            }
        } catch (Exception e) {
            // Network or parsing errors are reported as failure and then swallowed, so the
            // coroutine still completes with Unit.
            callback.invoke(Boolean.FALSE, null);
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((FetchResultLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
