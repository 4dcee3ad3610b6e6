/*
 * Coroutine body that starts a playlist download from a web tab fragment's host activity, using
 * the fields of a DownloadTask. It passes the file name, url, item list, download source and
 * length to DownloadHelper.downloadPlaylist. This only happens while the activity exists and is
 * neither finishing nor destroyed. Nothing suspends; invoke routes through create, which copies
 * the task and fragment into a new instance.
 */
package app.tabs;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import app.core3.DownloadTask;
import app.download3.DownloadHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewTabFragment fragment;
    public final DownloadTask info;

    public ShowDialogCoroutine(DownloadTask info, WebViewTabFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        WebViewTabFragment fragment = this.fragment;
        return new ShowDialogCoroutine(info, fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((ShowDialogCoroutine) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        Activity activity = fragment.getActivity();
        // getActivity is null once the fragment is no longer attached; in that case, or with a
        // finishing or destroyed activity, the download is skipped and Unit is returned.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            int defaultArg = WebViewTabFragment.DEFAULT_ARG;
            DownloadHelper helper = DownloadHelper.INSTANCE;
            // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            DownloadTask info = this.info;
            helper.downloadPlaylist(appCompatActivity, info.getFileName(), info.getUrl(), (java.util.List) info.getItems(), info.getDownloadFrom(), info.getLength());
        }
        return Unit.INSTANCE;
    }
}
