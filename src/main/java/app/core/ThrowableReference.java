/*
 * Weak reference to a throwable that can serve as a map key. Equality and hash follow the
 * referent's identity, and the hash is cached at construction so it stays stable after the
 * referent is collected.
 */
package app.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ThrowableReference extends WeakReference<Throwable> {
   private final int identityHash;

   public ThrowableReference(Throwable t, ReferenceQueue<Throwable> queue) {
      super(t, queue);
      if (t == null) {
         throw new NullPointerException("The referent cannot be null");
      } else {
         this.identityHash = System.identityHashCode(t);
      }
   }

   @Override
   public final int hashCode() {
      return this.identityHash;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj != null && obj.getClass() == this.getClass()) {
         if (this == obj) {
            return true;
         } else {
            ThrowableReference other = (ThrowableReference)obj;
            // After collection get returns null, so two cleared references with the same hash
            // compare equal.
            return this.identityHash == other.identityHash && this.get() == other.get();
         }
      } else {
         return false;
      }
   }
}
