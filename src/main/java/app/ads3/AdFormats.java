package app.ads3;

/** Ad cache groups. */
public abstract class AdFormats {
 /**
  * Static caches shared across the process. Each loader picks one by reference in its constructor.
  */
 public static final AdCache cache1 = new AdCache();
 public static final AdCache cache2 = new AdCache();
 public static final AdCache cache3 = new AdCache();
 public static final AdCache cache4 = new AdCache();
 public static final AdCache cache5 = new AdCache();
 public static final AdCache cache6 = new AdCache();

 /** The cache of each ad format; the number of a cache is the format's ad type. */
 public static final AdCache BANNER = cache1;
 public static final AdCache NATIVE = cache2;
 public static final AdCache INTERSTITIAL = cache3;
 public static final AdCache REWARDED = cache4;
 public static final AdCache SPLASH = cache5;
 public static final AdCache APP_OPEN = cache6;
}
