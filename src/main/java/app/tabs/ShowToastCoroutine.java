package app.tabs;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import app.core.AppUiUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowToastCoroutine extends vn.h_2 implements Function2 {
    public final WebViewTabFragment fragment;

    public ShowToastCoroutine(WebViewTabFragment fragment, tn.a_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final tn.a_2 create(Object value, tn.a_2 continuation) {
        return new ShowToastCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((ShowToastCoroutine) create((tq.b0_2) value, (tn.a_2) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(value);
        // The toast is skipped while the fragment reports itself detached.
        if (!fragment.isDetached()) {
            // The message is a raw string resource id, so it must match the generated resource
            // value.
            AppUiUtilsKt.showToastResId(2131821224);
        }
        return Unit.INSTANCE;
    }
}
