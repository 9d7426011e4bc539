/*
 * Copies a slice of a byte array into a new array of exactly the requested size.
 */
package app.core;

public final class ByteCopier implements ByteTransformer {
    private ByteCopier() {
    }

    @Override
    public final byte[] copyRange(byte[] source, int offset, int size) {
        byte[] copy = new byte[size];
        // Throws IndexOutOfBoundsException if offset plus size runs past the source.
        System.arraycopy(source, offset, copy, 0, size);
        return copy;
    }

    public ByteCopier(ByteArrayIterator byteArrayIterator) {
        this();
    }
}
