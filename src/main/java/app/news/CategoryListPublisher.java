/*
 * Coroutine body that wraps the captured category list in a NewsPageData and sets it on the view
 * model's newsList LiveData. MutableLiveData.setValue works only on the main thread, so the
 * dispatcher this runs on must be the main one.
 */
package app.news;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.api.NewsPageData;
import kotlin.ResultKt;

public final class CategoryListPublisher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The list passed in, which create carries into each new instance.
     */
    public final List $categories;
    public final NewsViewModel this$0;

    public CategoryListPublisher(NewsViewModel newsViewModel, List list, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = newsViewModel;
        this.$categories = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new CategoryListPublisher(this.this$0, this.$categories, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a new instance through create before running the body with Unit.
        return ((CategoryListPublisher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A new NewsPageData is made on every run, so observers receive a fresh object even when
        // the list is the same.
        this.this$0.newsList.setValue(new NewsPageData(this.$categories));
        return Unit.INSTANCE;
    }
}
