/*
 * Coroutine body that checks whether the download table already holds an entry for a given URL and
 * title, and reports the answer through a one-argument callback. invoke makes a fresh instance
 * through create, carrying over the captured url, title and callback, then runs invokeSuspend with
 * Unit. The body never suspends: it runs the lookup and the callback on the executing thread and
 * returns Unit.
 */
package app.browser.lookup;

import com.x.secret.browser.db.BrowserDB;

import app.core4.DownloadFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UrlExistsCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;
    public final String title;
    public final Function1 callback;

    public UrlExistsCheck(String url, String title, Function1 callback, Continuation completion) {
        super(2, completion);
        this.url = url;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UrlExistsCheck(this.url, this.title, this.callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UrlExistsCheck) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The DAO lookup is a direct call on the current thread, so the coroutine must be launched
        // on a thread where a blocking database query is acceptable.
        DownloadFile existingDownload = BrowserDB.migrations.getInstance().getDownloadDao().find(this.url, this.title);
        Function1 callback = this.callback;
        // The callback receives TRUE when find returns null and FALSE when a matching row exists.
        // For example, a URL already stored under the same title yields FALSE.
        if (existingDownload == null) {
            callback.invoke(Boolean.TRUE);
        } else {
            callback.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
