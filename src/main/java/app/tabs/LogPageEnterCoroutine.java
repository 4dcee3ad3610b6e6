package app.tabs;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import app.analytics.AnalyticsReporter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LogPageEnterCoroutine extends vn.h_2 implements Function2 {
    public final WebViewTabFragment fragment;

    public LogPageEnterCoroutine(WebViewTabFragment fragment, tn.a_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final tn.a_2 create(Object value, tn.a_2 continuation) {
        return new LogPageEnterCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((LogPageEnterCoroutine) create((tq.b0_2) value, (tn.a_2) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        WebViewTabFragment fragment = this.fragment;
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(value);
        // Each page-enter event is reported only once per fragment
        try {
            // Visibility 0 is View.VISIBLE: a shown home layout counts as the home page, anything
            // else as browsing.
            if (WebViewTabFragment.getBinding(fragment).homeLayout.getRoot().getVisibility() == 0) {
                if (!fragment.isHomeVisible) {
                    // The flag is set before reporting, so a report that throws is still never
                    // retried.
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
