/*
 * Reads a big-endian int from a byte array.
 */
package codec;

import java.nio.ByteBuffer;

public class ByteUtil {
    /** Four bytes, big-endian, as an int. */
    public static int toInt(byte[] bytes) {
        // Uses only the first four bytes; fewer than four throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).getInt();
    }
}
