/*
 * Exposes decoder.StringDecoder.decode under the nested name Strings.Decoder.decode, passing data
 * and key through and returning its result.
 */
package billing;

/** Hidden-string call: hands the bytes on unchanged (decoder.StringDecoder); nothing is decoded. */
public class Strings {

    public static class Decoder {

        public static String decode(byte[] data, String key) {
            return decoder.StringDecoder.decode(data, key);
        }
    }
}
