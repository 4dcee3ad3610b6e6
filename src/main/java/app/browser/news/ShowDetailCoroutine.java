/*
 * Coroutine body that opens a news detail. It requests the "Ad_News_Open_Insert" interstitial for
 * the activity, then loads the page URL and switches the activity to NewsPage.DETAIL. The callback
 * is AdCallback kind 1, so the activity's adShown flag follows the ad's visibility. create
 * rebuilds it for a new continuation, invoke runs it at once, and the body never suspends.
 */
package app.browser.news;

import app.ads2.AdManager;
import kotlinx.coroutines.CoroutineScope;
import app.ads2.AdManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.news.model.NewsPage;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowDetailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsDetailActivity owner;

    public ShowDetailCoroutine(NewsDetailActivity newsDetailActivity, Continuation continuation2) {
        super(2, continuation2);
        this.owner = newsDetailActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowDetailCoroutine(this.owner, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowDetailCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AdManager dispatcher = AdManager.adConfig;
        NewsDetailActivity newsDetailActivity = this.owner;
        AdManager.showInsert(newsDetailActivity, "Ad_News_Open_Insert", false, newsDetailActivity.getFromPush(), new AdCallback(newsDetailActivity, 1), false, 36);
        // Loading and the state change start as soon as showInsert returns, whether or not an ad
        // was shown.
        newsDetailActivity.loadPageUrl();
        newsDetailActivity.updateState(NewsPage.DETAIL);
        return Unit.INSTANCE;
    }
}
