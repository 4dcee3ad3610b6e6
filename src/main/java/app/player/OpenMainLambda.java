/*
 * Coroutine body that opens a downloaded file's path in the browser. Unless the activity is
 * finishing, it reads the path of the given DownloadFile, adds it as a new web tab through
 * TabManager and starts MainActivity. A null file, null path or empty path does nothing, and
 * create copies both fields into a fresh instance.
 */
package app.player;

import android.content.Intent;

import app.background.TabManager;
import app.core4.DownloadFile;
import com.x.secret.browser.ui.file.BrowseVideoActivity;
import com.x.secret.browser.ui.home.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class OpenMainLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowseVideoActivity activity;
    public final DownloadFile videoInfo;

    public OpenMainLambda(final BrowseVideoActivity activity, final DownloadFile videoInfo, final Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.videoInfo = videoInfo;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final OpenMainLambda openMainLambda = new OpenMainLambda(this.activity, this.videoInfo, continuation);
        return openMainLambda;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((OpenMainLambda)this.create(o, (Continuation)o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final BrowseVideoActivity activity = this.activity;
        // Checked first, so an activity being torn down adds no tab and starts nothing.
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        final DownloadFile videoInfo = this.videoInfo;
        String path;
        if (videoInfo != null) {
            path = videoInfo.getPath();
        } else {
            path = null;
        }
        CharSequence charSequence;
        if (path != null) {
            charSequence = path;
        } else {
            charSequence = null;
        }
        boolean b;
        // b is true for a null or empty path; for example "" gives b true and nothing is opened.
        if (charSequence != null && charSequence.length() != 0) {
            b = false;
        } else {
            b = true;
        }
        if (!b) {
            TabManager.INSTANCE.addWebTab(0, path);
            // The intent carries no extras, so the path reaches MainActivity only through the tab
            // added above.
            final Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
