/*
 * Coroutine body that shows a toast from a string resource id through AppUiUtilsKt.showToastResId,
 * if the web tab fragment is not detached when it runs. It never suspends and returns Unit; invoke
 * goes through create to get a new instance bound to the same fragment.
 */
package app.tabs;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import app.core.AppUiUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowToastCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewTabFragment fragment;

    public ShowToastCoroutine(WebViewTabFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ShowToastCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((ShowToastCoroutine) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        // isDetached is true only after an explicit detach, so a fragment that was removed or
        // never attached still passes this check.
        if (!fragment.isDetached()) {
            AppUiUtilsKt.showToastResId(2131821224);
        }
        return Unit.INSTANCE;
    }
}
