/*
 * Coroutine body that closes the bookmark-creation screen with a success result. When the
 * coroutine is launched, that result goes back to whichever activity started the screen.
 */
package app.bookmark;

import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FinishBookmarkCreate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * This activity is the one being finished, and the result is set on it.
     */
    public final BookmarkCreateActivity activity;

    public FinishBookmarkCreate(BookmarkCreateActivity bookmarkCreateActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = bookmarkCreateActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new FinishBookmarkCreate(activity, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((FinishBookmarkCreate) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Set result and finish activity
        activity.setResult(-1);
        // finish only schedules the activity to close, so it is best called from the main thread.
        activity.finish();
        return Unit.INSTANCE;
    }
}
