/*
 * A coroutine body that replaces the item list of the ClearBrowserDataActivity adapter and then
 * refreshes the activity's confirm button. The adapter's own ArrayList is cleared and refilled in
 * place rather than swapped, and notifyDataSetChanged makes the adapter's observers rebind every
 * row.
 */
package app.browser2;

import com.x.secret.browser.ui.home.ClearBrowserDataActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UpdateListLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ClearBrowserDataActivity $activity;
    /**
     * Only the elements are copied into the adapter's list; this List object itself is not kept
     * there.
     */
    public final List $items;

    public UpdateListLambda(ClearBrowserDataActivity clearBrowserDataActivity, List list, Continuation continuation) {
        super(2, continuation);
        this.$activity = clearBrowserDataActivity;
        this.$items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateListLambda(this.$activity, this.$items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ClearBrowserDataActivity activity = this.$activity;
        ClearItemAdapter clearItemAdapter = activity.adapter;
        // A null adapter skips the list update, but the confirm button is still refreshed
        // afterwards.
        if (clearItemAdapter != null) {
            ArrayList list2 = clearItemAdapter.items;
            // Clearing before addAll makes this a full replacement. An empty $items leaves the
            // adapter with no rows.
            list2.clear();
            list2.addAll((Collection) this.$items);
            clearItemAdapter.notifyDataSetChanged();
        }
        // This runs after the list has changed, so the button state reflects the new items.
        ClearBrowserDataActivity.updateConfirmButton(activity);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((UpdateListLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
