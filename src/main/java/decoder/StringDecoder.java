/*
 * Turns the bytes into text as UTF-8. Malformed sequences become replacement characters, and null
 * data throws.
 */
package decoder;

import java.nio.charset.StandardCharsets;

/**
 * The hidden-string call that every decoder name hands on to: a plain pass-through.
 * No string is decoded; the key is not used.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
