/*
 * Stores long values in a growable primitive array so the list holds longs without boxing each
 * one, while still serving as a java.util List that boxes on get and unboxes on add and set. The
 * first count slots of elements hold the values, and capacity grows by about half when full. Every
 * mutator calls ensureMutable first, and index inserts, removals and bulk adds bump modCount.
 * empty() hands out a shared immutable instance.
 */
package app.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class LongArrayList extends AbstractMutableList implements PrimitiveLongList, FlagMarker, RandomAccess {
   private static final LongArrayList EMPTY = new LongArrayList(new long[0], 0);
   private long[] elements;
   /**
    * Number of live values; slots from count up to elements.length are spare capacity and are
    * never read.
    */
   private int count;

   // The shared empty instance must never be modified
   static {
      EMPTY.makeImmutable();
   }

   public static LongArrayList empty() {
      return EMPTY;
   }

   LongArrayList() {
      // Starts with room for 10 values before the first growth.
      this(new long[10], 0);
   }

   private LongArrayList(long[] elements, int count) {
      this.elements = elements;
      this.count = count;
   }

   @Override
   protected final void removeRange(int fromIndex, int toIndex) {
      this.ensureMutable();
      if (toIndex < fromIndex) {
         throw new IndexOutOfBoundsException("toIndex < fromIndex");
      } else {
         // Shifts the tail left over the removed range: with count 5, removing [1, 3) copies
         // indexes 3 and 4 to 1 and 2 and leaves count 3.
         System.arraycopy(this.elements, toIndex, this.elements, fromIndex, this.count - toIndex);
         this.count -= toIndex - fromIndex;
         ++this.modCount;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LongArrayList)) {
         // Other List types fall back to the superclass's element-by-element comparison.
         return super.equals(other);
      } else {
         LongArrayList that = (LongArrayList)other;
         if (this.count != that.count) {
            return false;
         } else {
            long[] otherElements = that.elements;

            // Only the first count slots are compared, so two lists with equal values but
            // different capacities are equal.
            for(int i = 0; i < this.count; ++i) {
               if (this.elements[i] != otherElements[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = 1;

      for(int i = 0; i < this.count; ++i) {
         // Folds each value with a 31 multiplier starting from 1, reducing each long to an int
         // through Checks.hashLong.
         result = result * 31 + Checks.hashLong(this.elements[i]);
      }

      return result;
   }

   @Override
   public final PrimitiveLongList mutableCopyWithCapacity(int capacity) {
      // The new array must hold every current value; extra slots come zero-filled from
      // Arrays.copyOf.
      if (capacity < this.count) {
         throw new IllegalArgumentException();
      } else {
         return new LongArrayList(Arrays.copyOf(this.elements, capacity), this.count);
      }
   }

   @Override
   public final long getLong(int index) {
      this.ensureIndexInRange(index);
      return this.elements[index];
   }

   @Override
   public final int size() {
      return this.count;
   }

   @Override
   public final void addLong(long value) {
      this.ensureMutable();
      if (this.count == this.elements.length) {
         // Grows to count*3/2+1, so a full 10-slot array becomes 16 and a zero-length one becomes
         // 1.
         long[] grown = new long[this.count * 3 / 2 + 1];
         System.arraycopy(this.elements, 0, grown, 0, this.count);
         this.elements = grown;
      }

      this.elements[this.count++] = value;
   }

   @Override
   public final boolean addAll(Collection collection) {
      this.ensureMutable();
      Checks.checkNotNull(collection);
      if (!(collection instanceof LongArrayList)) {
         return super.addAll(collection);
      } else {
         LongArrayList that = (LongArrayList)collection;
         // Adding an empty LongArrayList changes nothing and reports false.
         if (that.count == 0) {
            return false;
         } else if (Integer.MAX_VALUE - this.count < that.count) {
            throw new OutOfMemoryError();
         } else {
            int newCount;
            if ((newCount = this.count + that.count) > this.elements.length) {
               // Grows to exactly the combined size, with no spare capacity for later adds.
               this.elements = Arrays.copyOf(this.elements, newCount);
            }

            System.arraycopy(that.elements, 0, this.elements, this.count, that.count);
            this.count = newCount;
            ++this.modCount;
            return true;
         }
      }
   }

   @Override
   public final boolean remove(Object value) {
      this.ensureMutable();

      for(int i = 0; i < this.count; ++i) {
         // value.equals receives the element boxed as a Long, so only a Long argument can match:
         // an Integer 5 never equals the long 5, and a null argument throws NullPointerException
         // once the list is non-empty.
         if (value.equals(this.elements[i])) {
            System.arraycopy(this.elements, i + 1, this.elements, i, this.count - i - 1);
            --this.count;
            ++this.modCount;
            return true;
         }
      }

      return false;
   }

   private final void ensureIndexInRange(int index) {
      if (index < 0 || index >= this.count) {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      }
   }

   private final String outOfBoundsMessage(int index) {
      // 35 is only a size hint, and the builder grows if the message is longer.
      StringBuilder message = new StringBuilder(35);
      message.append("Index:").append(index).append(", Size:").append(this.count);
      return message.toString();
   }

   @Override
   public final Object set(int index, Object value) {
      // Unboxing happens before the mutability and range checks, so a null or non-Long value fails
      // first with NullPointerException or ClassCastException.
      long newValue = (Long)value;
      this.ensureMutable();
      this.ensureIndexInRange(index);
      long previous = this.elements[index];
      this.elements[index] = newValue;
      return previous;
   }

   @Override
   public final Object remove(int index) {
      this.ensureMutable();
      this.ensureIndexInRange(index);
      long removed = this.elements[index];
      // Removing the last value needs no shift; count drops and the stale slot is ignored.
      if (index < this.count - 1) {
         System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index - 1);
      }

      --this.count;
      ++this.modCount;
      return removed;
   }

   @Override
   public final void add(int index, Object value) {
      long newValue = (Long)value;
      this.ensureMutable();
      // index may equal count, which appends.
      if (index >= 0 && index <= this.count) {
         if (this.count < this.elements.length) {
            System.arraycopy(this.elements, index, this.elements, index + 1, this.count - index);
         } else {
            // Grows and opens the gap at index in one pass by copying the two halves to either
            // side of it: with count 10 and index 4, slots 0 to 3 stay and 4 to 9 move to 5 to 10
            // of a 16-slot array.
            long[] grown = new long[this.count * 3 / 2 + 1];
            System.arraycopy(this.elements, 0, grown, 0, index);
            System.arraycopy(this.elements, index, grown, index + 1, this.count - index);
            this.elements = grown;
         }

         this.elements[index] = newValue;
         ++this.count;
         ++this.modCount;
      } else {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      }
   }

   @Override
   public final boolean add(Object value) {
      // Reports true, as the List contract requires when the value has been added.
      this.addLong((Long)value);
      return true;
   }

   @Override
   public final ModifiableRandomList mutableCopyGeneric(int capacity) {
      return this.mutableCopyWithCapacity(capacity);
   }

   @Override
   public final Object get(int index) {
      // Boxes the value to a Long for callers using the generic List interface.
      return this.getLong(index);
   }
}
