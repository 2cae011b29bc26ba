/*
 * Gives callers a taltaRel entry point whose result is decoder.StringDecoder's text for the same
 * bytes.
 */
package ddSa2th_brawl;

/** Hidden-string call: hands the bytes on unchanged (decoder.StringDecoder); nothing is decoded. */
public class ddSa2th_brawl_2 {

    public static String taltaRel(byte[] data, String key) {
        return decoder.StringDecoder.decode(data, key);
    }
}
