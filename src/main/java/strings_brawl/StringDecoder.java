/*
 * Static pass-through: both arguments go to decoder.StringDecoder.decode and its result is
 * returned untouched.
 */
package strings_brawl;

/** Hidden-string call: hands the bytes on unchanged (decoder.StringDecoder); nothing is decoded. */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return decoder.StringDecoder.decode(data, key);
    }
}
