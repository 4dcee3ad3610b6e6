package app.news;

import app.core.AppUiUtilsKt;
import app.coroutines.Dispatchers;
import app.delegates.Delegates;
import app.delegates.NotNullVar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h0_2;

import reflect.types.KProperty;

public final class NewsViewModel extends ViewModel {
    /**
     * Property metadata for newsId, used by getNewsId to read the delegate.
     */
    public static final KProperty[] delegatedProperties = {app.callbacks.EnumNames.kotlinClass(NewsViewModel.class, "newsId", "getNewsId()J")};
    public Long lastNewsId;
    public boolean loading;
    public final NotNullVar newsIdDelegate;
    public int retryCount;
    public final h0_2 refreshSignal;
    public final h0_2 categories = new h0_2();
    public final h0_2 newsList = new h0_2();

    public NewsViewModel() {
        Delegates.INSTANCE.getClass();
        this.newsIdDelegate = new NotNullVar();
        this.refreshSignal = new h0_2();
    }

    public final long getNewsId() {
        return ((Number) this.newsIdDelegate.getValue(this, delegatedProperties[0])).longValue();
    }

    public final void refresh() {
        long j = com.bumptech.glide.c_2.h;
        Long l2 = this.lastNewsId;
        // Nothing runs unless lastNewsId is set and equals com.bumptech.glide.c_2.h. For example,
        // lastNewsId 5 with h at 0 returns at once.
        if (l2 == null || j != l2.longValue()) {
            return;
        }
        // NewsCacheFilter runs on the IO dispatcher, off the caller's thread.
        com.bumptech.glide.c_2.X(AppUiUtilsKt.scope, Dispatchers.IO, 0, new NewsCacheFilter(this, null), 2);
    }
}
