/*
 * Keeps success statistics in price buckets and picks a price floor from them. Each record call
 * rounds a price down to its bucket, creates a SuccessWindow for a new bucket, and counts a
 * success (recordRequest, recordImpression) or a failure (recordFill). Bucket steps are 10, 5, 4,
 * 3, 1 or 0.5 depending on the price range, and no bucket is below 0.01. findOptimalPrice and
 * findPriceWithFill scan the buckets from the highest price down and return the first whose
 * success rate meets their threshold, falling back to 0.01. The map is serialized with Gson next
 * to the placement key.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PriceFloorTable {
    /**
     * Placement this table belongs to, stored with the buckets when serialized.
     */
    @SerializedName("MIzLuFy_")
    @NotNull
    private String placementKey;
    /**
     * Maps a bucket floor price to its window. Keys are compared with Double.equals, so a lookup
     * matches only a value produced by the same rounding the record methods use.
     */
    @SerializedName("Smff_ekH")
    @Nullable
    private Map<Double, SuccessWindow> priceBuckets;

    public PriceFloorTable(String str) {
        this.placementKey = str;
        this.priceBuckets = new HashMap();
    }

    public final double findOptimalPrice() {
        // The map may be null after deserialization, so it is recreated empty; an empty map makes
        // this return 0.01.
        if (priceBuckets == null) {
            priceBuckets = new HashMap();
        }
        if (priceBuckets != null) {
            // Copies the keys and sorts them highest first, so the first bucket that passes is the
            // highest price.
            Iterable<Double> keys = CollectionsKt.sortedWith(new ArrayList(priceBuckets.keySet()), Collections.reverseOrder());
            for (Double priceKey : keys) {
                if (priceBuckets.containsKey(priceKey)) {
                    SuccessWindow bucket = priceBuckets.get(priceKey);
                    // Threshold 0.7: for example, bucket 12 at rate 0.6 and bucket 9 at rate 0.8
                    // give 9.
                    if (bucket != null && bucket.getSuccessRate() >= 0.7d) {
                        return priceKey;
                    }
                }
            }
        }
        // No bucket reaches the threshold, so the minimum floor is returned.
        return 0.01;
    }

    public final double findPriceWithFill() {
        if (priceBuckets == null) {
            priceBuckets = new HashMap();
        }
        if (priceBuckets != null) {
            Iterable<Double> keys = CollectionsKt.sortedWith(new ArrayList(priceBuckets.keySet()), Collections.reverseOrder());
            for (Double priceKey : keys) {
                if (priceBuckets.containsKey(priceKey)) {
                    SuccessWindow bucketx = priceBuckets.get(priceKey);
                    // Looser threshold of 0.35; the first bucket that passes becomes the candidate
                    // price.
                    if (bucketx != null && bucketx.getSuccessRate() >= 0.35d) {
                        double currentPrice = priceKey;
                        // An unreliable bucket's price is returned as is; a reliable one may be
                        // raised by one step.
                        if (bucketx.isReliable()) {
                            // Round the current price down to its bucket.
                            double nextPrice;
                            if (currentPrice >= 80d) {
                                int i = (int) (currentPrice / 10.0d) * 10;
                                nextPrice = (double) i;
                            } else {
                                if (currentPrice >= 40d) {
                                    int j = 5;
                                    int i2 = (int) (currentPrice / ((double) j)) * j;
                                    nextPrice = (double) i2;
                                } else {
                                    if (currentPrice >= 24d) {
                                        int j2 = 4;
                                        int i3 = (int) (currentPrice / ((double) j2)) * j2;
                                        nextPrice = (double) i3;
                                    } else {
                                        if (currentPrice >= 9d) {
                                            int j3 = 3;
                                            int i4 = (int) (currentPrice / ((double) j3)) * j3;
                                            nextPrice = (double) i4;
                                        } else {
                                            if (currentPrice >= 5d) {
                                                int i5 = (int) currentPrice;
                                                nextPrice = (double) i5;
                                            } else {
                                                double d = 0.5d;
                                                double i6 = (int) (currentPrice / d) * d;
                                                nextPrice = i6;
                                            }
                                        }
                                    }
                                }
                            }
                            // Keys are already bucket values, so this rounding leaves them
                            // unchanged (45 stays 45, and 0.01 rounds to 0 and is clamped back to
                            // 0.01).
                            double price = nextPrice;
                            if (price < 0.01d) {
                                price = 0.01d;
                            }
                            // Step one bucket above the current price.
                            if (price >= 80d) {
                                int j4 = 10;
                                int i7 = (int) ((currentPrice + (double) j4) / (double) j4) * j4;
                                nextPrice = (double) i7;
                            } else {
                                if (currentPrice >= 40d) {
                                    int j5 = 5;
                                    int i8 = (int) ((currentPrice + (double) j5) / (double) j5) * j5;
                                    nextPrice = (double) i8;
                                } else {
                                    if (currentPrice >= 24d) {
                                        int j6 = 4;
                                        int i9 = (int) ((currentPrice + (double) j6) / (double) j6) * j6;
                                        nextPrice = (double) i9;
                                    } else {
                                        if (currentPrice >= 9d) {
                                            int j7 = 3;
                                            int i10 = (int) ((currentPrice + (double) j7) / (double) j7) * j7;
                                            nextPrice = (double) i10;
                                        } else {
                                            if (currentPrice >= 5d) {
                                                int i11 = (int) (1.0d + currentPrice);
                                                nextPrice = (double) i11;
                                            } else {
                                                double d2 = 0.5d;
                                                double i12 = (int) ((currentPrice + d2) / d2) * d2;
                                                nextPrice = i12;
                                            }
                                        }
                                    }
                                }
                            }
                            // The step adds the tier's size and rounds down: 80 gives 90, 45 gives
                            // 50, 21 gives 24, 7 gives 8, 3.5 gives 4.0, and 0.01 gives 0.5.
                            boolean lower = nextPrice < 0.01d;
                            double f = nextPrice;
                            if (lower) {
                                f = 0.01d;
                            }
                            // Moves up only when the next bucket is untried or stale; a next
                            // bucket with fresh data keeps the current price. For example, a
                            // reliable 45 with no 50 bucket returns 50, but with a 50 bucket that
                            // is not stale it returns 45.
                            if (priceBuckets.containsKey(f)) {
                                SuccessWindow nextBucket = priceBuckets.get(f);
                                if (!(nextBucket != null && nextBucket.isStale())) {
                                    return currentPrice;
                                }
                            }
                            return f;
                        }
                        return currentPrice;
                    }
                }
            }
        }
        // Also reached when the map is empty.
        return 0.01;
    }

    public final void recordRequest(double price) {
        double price_final = price;
        SuccessWindow bucket = null;
        if (priceBuckets == null) {
            priceBuckets = new HashMap();
        }
        if (priceBuckets != null) {
            Double price2 = null;
            // Rounds down to the bucket for the price's range: 87.3 gives 80, 47 gives 45, 27
            // gives 24, 10.5 gives 9, 7.9 gives 7, and 3.7 gives 3.5.
            if (price_final >= 80d) {
                 int i = 10;
                int i2 = (int) (price_final / (double)i) * i;
                price2 = (double) i2;
            } else {
                if (price_final >= 40d) {
                     int j = 5;
                    int i3 = (int) (price_final / (double)j) * j;
                    price2 = (double) i3;
                } else {
                    if (price_final >= 24d) {
                        int j2 = 4;
                        int i4 = (int) (price_final / (double)j2) * j2;
                        price2 = (double) i4;
                    } else {
                        if (price_final >= 9d) {
                            int j3 = 3;
                            int i5 = (int) (price_final / (double)j3) * j3;
                            price2 = (double) i5;
                        } else {
                            if (price_final >= 5d) {
                                int i6 = (int) price_final;
                                price2 = (double) i6;
                            } else {
                                double d2 = 0.5d;
                                double i7 = (int) (price_final / d2) * d2;
                                price2 = i7;
                            }
                        }
                    }
                }
            }
            // Prices below 0.5, including negative ones, round to 0.0 or below and are clamped to
            // 0.01; for example, 0.3 goes into bucket 0.01.
            if (price2 < 0.01d) {
                price2 = 0.01d;
            }
            Map<Double, SuccessWindow> map = priceBuckets;
            if (map != null) {
                // The first record for a bucket creates its SuccessWindow, keyed by the bucket
                // value.
                if (map.containsKey(price2)) {
                    bucket = map.get(price2);
                } else {
                    double p2 = price2;
                    SuccessWindow successWindow = new SuccessWindow(p2);
                    SuccessWindow successWindow2 = successWindow;
                    map.put(p2, successWindow2);
                    bucket = successWindow2;
                }
            }
            if (bucket != null) {
                // Counted as a success in the bucket's window.
                bucket.recordSuccess();
            }
        }
    }

    /**
     * Uses the same bucketing as recordRequest but counts a failure in the bucket.
     */
    public final void recordFill(double price) {
        double price_final = price;
        SuccessWindow bucketx = null;
        if (priceBuckets == null) {
            priceBuckets = new HashMap();
        }
        if (priceBuckets != null) {
            Double bucket = null;
            if (price_final >= 80d) {
                int i = 10;
                int i2 = (int) (price_final / (double)i) * i;
                bucket = (double) i2;
            } else {
                if (price_final >= 40d) {
                    int j = 5;
                    int i3 = (int) (price_final / (double)j) * j;
                    bucket =  (double) i3;
                } else {
                    if (price_final >= 24d) {
                        int j2 = 4;
                        int i4 = (int) (price_final / (double)j2) * j2;
                        bucket = (double) i4;
                    } else {
                        if (price_final >= 9d) {
                            int j3 = 3;
                            int i5 = (int) (price_final / (double)j3) * j3;
                            bucket = (double) i5;
                        } else {
                            if (price_final >= 5d) {
                                int i6 = (int) price_final;
                                bucket = (double) i6;
                            } else {
                                double d2 = 0.5d;
                                double i7 = (int) (price_final / d2) * d2;
                                bucket = i7;
                            }
                        }
                    }
                }
            }
            if (bucket < 0.01d) {
                bucket = 0.01d;
            }
            Map<Double, SuccessWindow> map = priceBuckets;
            if (map != null) {
                if (map.containsKey(bucket)) {
                    bucketx = map.get(bucket);
                } else {
                    double p2 = bucket;
                    SuccessWindow successWindow = new SuccessWindow(p2);
                    SuccessWindow successWindow2 = successWindow;
                    map.put(p2, successWindow2);
                    bucketx = successWindow2;
                }
            }
            if (bucketx != null) {
                // Counted as a failure, unlike the other two record methods, which count a
                // success.
                bucketx.recordFailure();
            }
        }
    }

    /**
     * Works exactly like recordRequest: it rounds to the same bucket and records a success there.
     */
    public final void recordImpression(double price) {
        double price_final = price;
        SuccessWindow bucketx = null;
        if (priceBuckets == null) {
            priceBuckets = new HashMap();
        }
        if (priceBuckets != null) {
            Double price2 = null;
            if (price_final >= 80d) {
                int i = 10;
                int i2 = (int) (price_final / (double)i) * i;
                price2 = (double) i2;
            } else {
                if (price_final >= 40d) {
                    int j = 5;
                    int i3 = (int) (price_final / (double)j) * j;
                    price2 = (double) i3;
                } else {
                    if (price_final >= 24d) {
                        int j2 = 4;
                        int i4 = (int) (price_final / (double)j2) * j2;
                        price2 = (double) i4;
                    } else {
                        if (price_final >= 9d) {
                            int j3 = 3;
                            int i5 = (int) (price_final / (double)j3) * j3;
                            price2 = (double) i5;
                        } else {
                            if (price_final >= 5d) {
                                int i6 = (int) price_final;
                                price2 = (double) i6;
                            } else {
                                double d2 = 0.5d;
                                double i7 = (int) (price_final / d2) * d2;
                                price2 = i7;
                            }
                        }
                    }
                }
            }
            if (price2 < 0.01d) {
                price2 = 0.01d;
            }
            Map<Double, SuccessWindow> map = priceBuckets;
            if (map != null) {
                if (map.containsKey(price2)) {
                    bucketx = map.get(price2);
                } else {
                    double p2 = price2;
                    SuccessWindow successWindow = new SuccessWindow(p2);
                    SuccessWindow successWindow2 = successWindow;
                    map.put(p2, successWindow2);
                    bucketx = successWindow2;
                }
            }
            if (bucketx != null) {
                bucketx.recordSuccess();
            }
        }
    }
}
