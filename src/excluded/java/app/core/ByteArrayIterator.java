/*
 * Hands out the bytes of a zzdu source one at a time, from index 0 up to a length read once in the
 * constructor.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzdu;

import java.util.NoSuchElementException;

public final class ByteArrayIterator extends ReadOnlyIterator {
    private int position;
    private final int size;
    private final zzdu bytes;

    public ByteArrayIterator(zzdu source) {
        super();
        position = 0;
        this.bytes = source;
        this.size = source.ॱ();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final byte nextByte() {
        int index;
        // The index is read before the increment. With a size of 3, calls return indices 0, 1 and
        // 2, and a fourth call throws.
        if ((index = this.position) < this.size) {
            ++this.position;
            return this.bytes.ˎ(index);
        } else {
            throw new NoSuchElementException();
        }
    }
}
