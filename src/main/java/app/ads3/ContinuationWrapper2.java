/*
 * Continuation state object for the suspending AdSourceLoader.loadAdSources. Its fields hold saved
 * locals, the resume label and the resume value. invokeSuspend re-enters loadAdSources with null
 * arguments and itself as the continuation.
 */
package app.ads3;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper2 extends ContinuationImpl {
      public ArrayList list;
      public LongSparseArray sparseValues;
      public List items;

      public int state;
      public Object result;

      public final AdSourceLoader owner;

      public ContinuationWrapper2(AdSourceLoader sourceLoader, Continuation completion) {
         super(completion);
         this.owner = sourceLoader;
      }

      @Override
      public final Object invokeSuspend(Object result) {
         // Stored before re-entry so the resumed call can read the value it was resumed with.
         this.result = result;
         // Marks the call as a resumption so loadAdSources continues from the saved state.
         state |= -2147483648;
         return owner.loadAdSources(null, null, this);
      }
}
