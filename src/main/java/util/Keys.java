/*
 * Holds one string constant produced by StringDecoder when the class loads.
 */
package util;

import decoder.StringDecoder;

public class Keys {

    public static final String reportErrorKey = StringDecoder.decode(new byte[]{}, "");

}
