/*
 * Caches the first value a delegate provider returns and hands back that same value on every later
 * get(). The unlocked check skips locking once a value is stored. The check repeated under the
 * lock stops two threads from both calling the delegate. If the delegate throws, cached stays
 * UNINITIALIZED, so the next call tries again.
 */
package app.di;

import app.inject.BindingFactory;

public final class ScopedProvider implements mn.a_2 {
   public static final Object UNINITIALIZED;
   public volatile Object cached;
   public volatile mn.a_2 provider;

   static {
      UNINITIALIZED = new Object();
   }

   public ScopedProvider(BindingFactory factory) {
      super();
      this.provider = factory;
      this.cached = ScopedProvider.UNINITIALIZED;
   }

   @Override
   public final Object get() {
      Object cached;
      // double-checked locking: the delegate is invoked at most once
      if ((cached = this.cached) == UNINITIALIZED) {
         synchronized(this) {
            cached = this.cached;
            if(cached == UNINITIALIZED) {
               cached = provider.get();
               Object current = this.cached;
               // A reentrant get() from inside the delegate may already have stored a value. A
               // different object would then mean two results for one scope, so this throws.
               if((current == UNINITIALIZED ? 1 : 0) == 0 && current != cached) {
                  throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + cached + ". This is likely due to a circular dependency.");
               }
               this.cached = cached;
               this.provider = null;
            }
         }
      }
      return cached;
   }
}
