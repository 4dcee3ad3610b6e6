/*
 * Coroutine body that fetches a fiction's info from the API by id and publishes the outcome
 * through the view model's LiveData. The request runs synchronously with execute(), so it blocks
 * the executing thread until the response arrives. A usable result is posted to getStories(). Any
 * other outcome, including an exception, posts TRUE to getChapters() to signal that the fetch
 * failed.
 */
package app.story;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.api.ApiService;
import app.api.FictionIdRequest;
import app.api.FictionInfoResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RemoteFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorySyncViewModel viewModel;
    public final long id;

    public RemoteFetcher(StorySyncViewModel viewModel, long id, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RemoteFetcher(this.viewModel, this.id, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RemoteFetcher) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        StorySyncViewModel viewModel = this.viewModel;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        FictionIdRequest request = new FictionIdRequest();
        request.setFictionId(this.id);

        boolean handled = false;
        try {
            ApiService client = ApiClient.getInstance();
            // body() may be null, for example when the call does not succeed. That case falls
            // through to the failure post below rather than throwing.
            ApiResponse response = (ApiResponse) client.fetchFictionInfo(request).execute().body();
            // Success needs a non-null envelope with code 0 and a non-null payload. For example, a
            // response with code 1 skips straight to the failure post.
            if (response != null && response.getCode() == 0 && response.getData() != null) {
                FictionInfoResponse fictionInfo = (FictionInfoResponse) response.getData();
                if (fictionInfo != null && fictionInfo.getFictionInfo() != null) {
                    handled = true;
                    viewModel.getStories().postValue(fictionInfo.getFictionInfo());
                }
            }
            // On a normal run, handled decides which LiveData gets a value, so observers see
            // either story info or the failure flag.
            if (!handled) {
                viewModel.getChapters().postValue(Boolean.TRUE);
            }
        } catch (Exception e) {
            // Network and parsing exceptions are caught and printed, and the failure is signalled
            // the same way as a rejected response. The coroutine then still completes with Unit.
            viewModel.getChapters().postValue(Boolean.TRUE);
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
