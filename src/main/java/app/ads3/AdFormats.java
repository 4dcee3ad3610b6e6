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
}
