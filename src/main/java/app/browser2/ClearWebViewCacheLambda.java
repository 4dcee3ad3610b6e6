/*
 * A coroutine body that clears the cache of the web view hosted by TabManager, including cached
 * disk files. It returns Unit when both a host and its web view exist, and null when either is
 * missing, so a caller can tell whether anything was cleared.
 */
package app.browser2;

import android.webkit.WebView;

import app.background.TabManager;
import app.ellerio.BrowserView;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ClearWebViewCacheLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public ClearWebViewCacheLambda(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearWebViewCacheLambda(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        HashSet hashSet = TabManager.urls;
        BrowserView browserView = TabManager.INSTANCE.getWebHost();
        if (browserView != null) {
            WebView webView = browserView.getWebView();
            if (webView != null) {
                // The true argument asks WebView to remove disk-cached files as well as the
                // in-memory cache.
                webView.clearCache(true);
                return Unit.INSTANCE;
            }
        }
        // Null rather than Unit is the result when no host or no web view is available.
        return null;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // A new instance is built on each call, so separate runs share no state.
        return new ClearWebViewCacheLambda(continuation).invokeSuspend(Unit.INSTANCE);
    }
}
