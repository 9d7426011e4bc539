/*
 * Abstract sink that subclasses implement to take length bytes from buffer, starting at offset,
 * possibly throwing IOException.
 */
package app.core;

import java.io.IOException;

public abstract class ByteWriter {
    public abstract void write(byte[] buffer, int offset, int length) throws IOException;
}
