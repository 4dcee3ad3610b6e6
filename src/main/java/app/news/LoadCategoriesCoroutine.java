/*
 * Coroutine body that builds the news category list and posts it to the view model's categories
 * LiveData. It starts from seven built-in categories, which the stored SELECT_NEWS_CATEGORY list
 * replaces unless the UPDATE_CATEGORY flag forces the built-ins to be saved again. It then puts an
 * alternate-news entry first and keeps only the entries that match a news_category row. The
 * database read runs synchronously inside the coroutine and the result is sent through postValue,
 * so the body can run on a background thread.
 */
package app.news;

import android.content.Context;
import android.database.Cursor;

import com.x.secret.browser.R;
import com.x.secret.browser.app.BaseApplication;
import com.x.secret.browser.db.BrowserDB;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.bridge.ViewExtensions;
import kotlin.collections.CollectionsKt;
import app.context.AppContext;
import kotlin.coroutines.Continuation;
import app.core.KeyValueStore;
import app.core4.ChunkInfo;
import kotlinx.coroutines.CoroutineScope;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class LoadCategoriesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final NewsViewModel this$0;

    public LoadCategoriesCoroutine(Context context, NewsViewModel newsViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.$context = context;
        this.this$0 = newsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LoadCategoriesCoroutine(this.$context, this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadCategoriesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.$context;
        // A null context falls back to the application context so the string resources still
        // resolve.
        if (context == null) {
            BaseApplication.Companion companion = BaseApplication.Companion;
            context = AppContext.getContext();
        }
        // Built-in defaults, saved to the store when no list is stored yet or when a reset is
        // flagged.
        ArrayList arrayList = CollectionsKt.arrayListOf(new ChunkInfo[]{new ChunkInfo(1L, 101L, context.getString(R.string.news_category_local), 11990),
                new ChunkInfo(3L, 301L, context.getString(R.string.news_category_society), 1900), new ChunkInfo(5L, 501L, context.getString(R.string.news_category_tiyu), 501),
                new ChunkInfo(24L, 2401L, context.getString(R.string.news_category_cj), 599), new ChunkInfo(20L, 2001L, context.getString(R.string.news_category_yl), 1199),
                new ChunkInfo(18L, 1802L, context.getString(R.string.news_category_tech), 1488), new ChunkInfo(4L, 401L, context.getString(R.string.news_category_kx), 899)});
        // The flag makes the defaults overwrite the stored choice and is then cleared, so the
        // reset happens only once.
        if (KeyValueStore.getBoolean("UPDATE_CATEGORY", false)) {
            KeyValueStore.putJson(arrayList, "SELECT_NEWS_CATEGORY");
            KeyValueStore.putValue(Boolean.FALSE, "UPDATE_CATEGORY");
        } else if (KeyValueStore.containsKey("SELECT_NEWS_CATEGORY")) {
            ArrayList arrayList2 = (ArrayList) KeyValueStore.getTyped("SELECT_NEWS_CATEGORY", new AlternateNewsListTypeToken());
            // A stored value that reads back as null keeps the defaults and does not rewrite the
            // store.
            if (arrayList2 != null) {
                // Wrapped in a new ArrayList so the insert at index 0 below works on this
                // coroutine's own list.
                arrayList = new ArrayList(arrayList2);
            }
        } else {
            KeyValueStore.putJson(arrayList, "SELECT_NEWS_CATEGORY");
        }
        // Added after any save, so a list saved by this method never holds this entry; when it
        // survives the filter it is first in the output.
        arrayList.add(0, new ChunkInfo(0L, 0L, context.getString(R.string.alternate_news), 9999));
        // Reset before the filter reads it, so the second test in the filter matches any candidate
        // whose end is 0.
        app.util.DisplayHelpers.chunkNewsId = 0L;
        BrowserDB multiHolderUG = BrowserDB.migrations.getDatabase();
        multiHolderUG.getClass();
        // No placeholders, so acquire takes 0 arguments.
        RoomSQLiteQuery qsC = RoomSQLiteQuery.acquire("select * from news_category ORDER BY order_num DESC", 0);
        RoomDatabase appDatabase = multiHolderUG;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursorL = androidx.room.util.DBUtil.query(appDatabase, qsC, false);
        ArrayList arrayList3;
        try {
            // Each lookup throws if the table lacks the column, rather than reading from a wrong
            // index.
            int iS = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorL, "category_top_id");
            int iS2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorL, "category_id");
            int iS3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorL, "name");
            int iS4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorL, "order_num");
            int iS5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorL, "select");
            arrayList3 = new ArrayList(cursorL.getCount());
            while (cursorL.moveToNext()) {
                // A NULL name stays null, and select becomes true for any non-zero value.
                arrayList3.add(new ChunkInfo(cursorL.getLong(iS), cursorL.getLong(iS2), cursorL.isNull(iS3) ? null : cursorL.getString(iS3), cursorL.getInt(iS4), cursorL.getInt(iS5) != 0));
            }
        } finally {
            cursorL.close();
            qsC.release();
        }
        // Keep a category when nothing is stored, or when it is stored or matches the current news id
        ArrayList arrayList4 = new ArrayList();
        // The output keeps the candidate order; the ORDER BY on the table affects only which row
        // matches first, not the result order.
        for (Object obj2 : arrayList) {
            if (!arrayList3.isEmpty()) {
                boolean z = false;
                if (!arrayList3.isEmpty()) {
                    Iterator it = arrayList3.iterator();
                    while (it.hasNext()) {
                        ChunkInfo chunkInfo = (ChunkInfo) it.next();
                        // Example: with chunkNewsId at 0, a candidate whose end is 0 is kept even
                        // with no matching row, while a candidate whose end is 501 is kept only if
                        // some row also has end 501.
                        if (chunkInfo.end == ((ChunkInfo) obj2).end || app.util.DisplayHelpers.chunkNewsId == ((ChunkInfo) obj2).end) {
                            z = true;
                            break;
                        }
                    }
                }
                if (!z) {
                    continue;
                }
            }
            arrayList4.add(obj2);
        }
        // postValue hands a copy to the main thread, so this works from a background thread; when
        // several posts arrive before it runs, observers see only the last.
        this.this$0.categories.postValue(new ArrayList(arrayList4));
        return Unit.INSTANCE;
    }
}
