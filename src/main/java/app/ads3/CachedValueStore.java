/*
 * Returns the average of a per-unit price history. One PriceHistory is kept per unit id in a
 * process-wide HashMap, and on a cache miss it is loaded from JSON saved through AdStorage under a
 * prefixed key. A new history is created and saved when nothing can be read.
 */
package app.ads3;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import app.context.AppContext;
import app.ads3.PriceHistory;

public abstract class CachedValueStore {

    public static final HashMap<String, PriceHistory> cache = new HashMap<>();

    public static double getDouble(String unitId) {
        HashMap<String, PriceHistory> hashMap = cache;
        PriceHistory priceHistory = hashMap.get(unitId);
        if (priceHistory == null) {
            PriceHistory priceHistory2 = null;
            // Without an app context nothing is read, so a fresh history is used, and store skips
            // saving under the same condition.
            if (AppContext.getContext() != null) {
                MMKV mmkv = AdStorage.mmkvInstance;
                String string = AdStorage.getString("qePKkBe3" + unitId);
                if (string == null) {
                    // A missing entry becomes an empty string, which Gson parses to null, so it
                    // also leads to a fresh history.
                    string = "";
                }
                priceHistory2 = GsonHolder.gson.fromJson(string, PriceHistory.class);
            }
            if (priceHistory2 == null) {
                priceHistory2 = new PriceHistory(unitId);
                store(unitId, priceHistory2);
            }
            priceHistory = priceHistory2;
            // Cached after the first lookup, so later calls for the same unit never read storage
            // again during this process.
            hashMap.put(unitId, priceHistory);
        }
        return priceHistory.getAverage();
    }

    public static void store(String unitId, PriceHistory history) {
        if (AppContext.getContext() != null) {
            MMKV mmkv = AdStorage.mmkvInstance;
            AdStorage.putString("qePKkBe3" + unitId, GsonHolder.gson.toJson(history));
        }
    }
}
