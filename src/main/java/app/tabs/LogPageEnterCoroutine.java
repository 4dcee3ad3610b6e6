/*
 * Coroutine body that reports a page-enter analytics event for a web tab fragment. It chooses the
 * home or browsing event from the visibility of the home layout's root view. The fragment's
 * isHomeVisible and isBrowsing fields are state shared with the fragment: each is set true before
 * its event fires. Nothing suspends, and invoke goes through create to get a fresh instance
 * carrying the same fragment.
 */
package app.tabs;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import app.analytics.AnalyticsReporter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LogPageEnterCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewTabFragment fragment;

    public LogPageEnterCoroutine(WebViewTabFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new LogPageEnterCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((LogPageEnterCoroutine) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        WebViewTabFragment fragment = this.fragment;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        // Each page-enter event is reported only once per fragment
        try {
            // Visibility 0 is View.VISIBLE; INVISIBLE or GONE fall through to the browsing branch.
            if (WebViewTabFragment.getBinding(fragment).homeLayout.getRoot().getVisibility() == 0) {
                if (!fragment.isHomeVisible) {
                    fragment.isHomeVisible = true;
                    AnalyticsReporter.trackEvent(AnalyticsReporter.INSTANCE, "XB_Home_pg_enter");
                }
            } else if (!fragment.isBrowsing) {
                fragment.isBrowsing = true;
                AnalyticsReporter.trackEvent(AnalyticsReporter.INSTANCE, "XB_Brow_pg_enter");
            }
        } catch (Exception exception) {}
        return Unit.INSTANCE;
    }
}
