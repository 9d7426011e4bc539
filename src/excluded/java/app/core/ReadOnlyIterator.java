/*
 * Iterator base whose next forwards to nextValue and whose remove always throws
 * UnsupportedOperationException.
 */
package app.core;

abstract class ReadOnlyIterator implements ValueIterator {

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return nextValue();
    }
}
