package app.download2;

import app.core4.Countable;

/**
 * Countable whose count() is always zero; value holds a long key.
 */
public final class DownloadItemKey implements Countable {
   public long value;

   /** The day this header stands for, in milliseconds. */
   public long getTimestamp() {
      return value;
   }

   @Override
   public final int count() {
      return 0;
   }
}
