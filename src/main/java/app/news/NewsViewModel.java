/*
 * View model for the news screen that holds the categories, newsList and refreshSignal LiveData
 * and a newsId stored through a not-null delegate. refresh starts a NewsCacheFilter job on the IO
 * dispatcher, but only when lastNewsId matches the shared app.util.DisplayHelpers.chunkNewsId.
 */
package app.news;

import app.core.AppUiUtilsKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.reflect.KProperty;

public final class NewsViewModel extends ViewModel {
    /**
     * Property metadata passed to the delegate on each get and set of newsId.
     */
    public static final KProperty[] delegatedProperties = {kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(NewsViewModel.class, "newsId", "getNewsId()J", 0))};
    public Long lastNewsId;
    public boolean loading;
    public final ReadWriteProperty newsIdDelegate;
    public int retryCount;
    public final MutableLiveData refreshSignal;
    public final MutableLiveData categories = new MutableLiveData();
    public final MutableLiveData newsList = new MutableLiveData();

    public NewsViewModel() {
        Delegates.INSTANCE.getClass();
        this.newsIdDelegate = Delegates.INSTANCE.notNull();
        this.refreshSignal = new MutableLiveData();
    }

    public final long getNewsId() {
        // Unboxes the stored Long; reading before setNewsId is called throws IllegalStateException
        // from the not-null delegate.
        return ((Number) this.newsIdDelegate.getValue(this, delegatedProperties[0])).longValue();
    }

    public final void setNewsId(long newsId) {
        this.newsIdDelegate.setValue(this, delegatedProperties[0], Long.valueOf(newsId));
    }

    public final void refresh() {
        long j = app.util.DisplayHelpers.chunkNewsId;
        Long l2 = this.lastNewsId;
        // Nothing runs unless lastNewsId is set and equals app.util.DisplayHelpers.chunkNewsId. For example,
        // lastNewsId 5 with h at 0 returns at once.
        if (l2 == null || j != l2.longValue()) {
            return;
        }
        // Starts NewsCacheFilter on the IO dispatcher at once with default start, passing this
        // model and no parent continuation.
        kotlinx.coroutines.BuildersKt.launch(AppUiUtilsKt.scope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new NewsCacheFilter(this, null));
    }
}
