/*
 * Keeps a list of suppressed throwables for each throwable, keyed by weak identity references.
 * Entries for collected throwables are purged at the start of each lookup.
 */
package app.core;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class ThrowableSuppressionCache {
   private final ConcurrentHashMap<ThrowableReference, List<Throwable>> suppressedByThrowable = new ConcurrentHashMap<>(16, 0.75F, 10);
   private final ReferenceQueue<Throwable> refQueue = new ReferenceQueue<>();

   public final List<Throwable> getOrCreateSuppressed(Throwable t, boolean reuse) {
      // Drop entries whose throwables have been collected
      Reference<? extends Throwable> ref;
      for(ref = this.refQueue.poll(); ref != null; ref = this.refQueue.poll()) {
         this.suppressedByThrowable.remove(ref);
      }

      // This lookup key needs no queue; only keys that are actually stored get registered for
      // enqueueing.
      ThrowableReference key = new ThrowableReference(t, null);
      List<Throwable> suppressed = this.suppressedByThrowable.get(key);
      if (suppressed == null) {
         Vector<Throwable> created = new Vector<>(2);
         // If another thread stored a list first, putIfAbsent returns that list, and the new one
         // is discarded.
         List<Throwable> existing = this.suppressedByThrowable.putIfAbsent(new ThrowableReference(t, this.refQueue), created);
         if (existing == null) {
            suppressed = created;
         } else {
            suppressed = existing;
         }
      }

      return suppressed;
   }
}
