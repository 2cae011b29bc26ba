/*
 * Holds two public string constants, each computed once at class load by StringDecoder.decode.
 */
package connection;

import codec.StringDecoder;

public class ErrorCodes {
    public final static String RELOGIN_MUST_DELAY = StringDecoder.decode(new byte[]{}, "");
    public final static String CFC_MISMATCHED = StringDecoder.decode(new byte[]{}, "");
}
