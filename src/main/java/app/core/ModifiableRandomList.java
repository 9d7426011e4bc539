/*
 * Random-access List that can be frozen, queried for modifiability, and copied with a capacity.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public interface ModifiableRandomList<E> extends List<E>, RandomAccess {
   void makeImmutable();

   boolean isModifiable();

   ModifiableRandomList<E> mutableCopyWithCapacity(int capacity);
}
