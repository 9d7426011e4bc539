/*
 * Gives a read-only view over a ReadableStringList: reads and size go to the delegate, and
 * iteration uses iterators over this view. addFromDescriptor throws UnsupportedOperationException.
 * AbstractList's own add and set are not overridden, so they throw UnsupportedOperationException
 * as well.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzdu;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList implements ReadableStringList, RandomAccess {
   final ReadableStringList delegate;

   public UnmodifiableStringList(ReadableStringList delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object getItem(int index) {
      return this.delegate.getItem(index);
   }

   @Override
   public final int size() {
      return this.delegate.size();
   }

   @Override
   public final void addFromDescriptor(zzdu value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final ListIterator<String> listIterator(int index) {
      return new StringListIterator(this, index);
   }

   @Override
   public final Iterator<String> iterator() {
      return new StringIterator(this);
   }

   @Override
   public final List<?> getUnderlyingList() {
      return this.delegate.getUnderlyingList();
   }

   @Override
   public final ReadableStringList unmodifiableView() {
      // Already unmodifiable, so it returns itself instead of wrapping again.
      return this;
   }

   @Override
   public final Object get(int index) {
      // The cast throws ClassCastException if the delegate holds a non-String at that index.
      return (String)this.delegate.get(index);
   }
}
