/*
 * Uninstantiable holder of one static method returning StringDecoder.decode applied to an empty
 * byte array.
 */
package internal;

import util.StringDecoder;

public final class UserAgent {
    private UserAgent() {
    }

    public static String userAgent() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
