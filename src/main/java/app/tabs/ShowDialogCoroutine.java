package app.tabs;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import app.core3.DownloadTask;
import app.download3.DownloadHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Starts the playlist download for one DownloadTask through the fragment's activity.
 */
public final class ShowDialogCoroutine extends vn.h_2 implements Function2 {
    public final WebViewTabFragment fragment;
    public final DownloadTask info;

    public ShowDialogCoroutine(DownloadTask info, WebViewTabFragment fragment, tn.a_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final tn.a_2 create(Object value, tn.a_2 continuation) {
        WebViewTabFragment fragment = this.fragment;
        return new ShowDialogCoroutine(info, fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((ShowDialogCoroutine) create((tq.b0_2) value, (tn.a_2) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(value);
        Activity activity = fragment.getActivity();
        // A missing, finishing or destroyed activity means nothing is shown and the task is
        // dropped.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            int defaultArg = WebViewTabFragment.DEFAULT_ARG;
            DownloadHelper helper = DownloadHelper.INSTANCE;
            // The cast assumes an AppCompatActivity host; any other activity type throws
            // ClassCastException.
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            DownloadTask info = this.info;
            // All download fields are read from the task when the coroutine runs.
            DownloadHelper.downloadPlaylist(appCompatActivity, info.fileName, info.url, info.items, info.downloadFrom, info.length);
        }
        return Unit.INSTANCE;
    }
}
