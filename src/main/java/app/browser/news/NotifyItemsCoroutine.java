/*
 * Coroutine body that asks the fragment's RecyclerView adapter to rebind each listed position.
 * Elements are read as Number and narrowed with intValue, so Integer and Long values both work.
 * create carries the same list and fragment into a new instance, and invoke runs it at once.
 */
package app.browser.news;

import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import com.x.secret.browser.ui.news.NewsItemFragment;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NotifyItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsItemFragment fragment;
    public final List indexes;

    public NotifyItemsCoroutine(List list, NewsItemFragment newsItemFragment, Continuation continuation2) {
        super(2, continuation2);
        this.indexes = list;
        this.fragment = newsItemFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new NotifyItemsCoroutine(this.indexes, this.fragment, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((NotifyItemsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // An empty list notifies nothing; positions are notified in list order, duplicates
        // included.
        Iterator it = this.indexes.iterator();
        while (it.hasNext()) {
            // intValue keeps only the low 32 bits of a Long, so 5L becomes 5.
            int intValue = ((Number) it.next()).intValue();
            int i = NewsItemFragment.DEFAULT_STATE;
            NewsItemFragment newsItemFragment = this.fragment;
            // The adapter is fetched again for every position, and a null adapter skips that
            // position instead of throwing.
            RecyclerView.Adapter adapter = newsItemFragment.getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(intValue);
            }
        }
        return Unit.INSTANCE;
    }
}
