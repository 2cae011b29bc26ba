/*
 * decrypt is a static pass-through to decoder.StringDecoder.decode, returning its result with no
 * change.
 */
package strings_brawl;

/** Hidden-string call: hands the bytes on unchanged (decoder.StringDecoder); nothing is decoded. */
public class StringCipher {

    public static String decrypt(byte[] data, String key) {
        return decoder.StringDecoder.decode(data, key);
    }
}
