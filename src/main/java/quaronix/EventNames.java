/*
 * Event name constants for the package, each a public static final string decoded by StringDecoder
 * when the class first loads.
 */
package quaronix;

public class EventNames {
    public final static String emptyValue = strings_brawl.StringDecoder.decode(new byte[]{}, "");

    public final static String appStart = strings_brawl.StringDecoder.decode(new byte[]{}, "");
    public final static String frameStart = strings_brawl.StringDecoder.decode(new byte[]{}, "");
    public final static String frameSocketStart = strings_brawl.StringDecoder.decode(new byte[]{}, "");
    public final static String frameSocketConnected = strings_brawl.StringDecoder.decode(new byte[]{}, "");
    public final static String frameLoginStart = strings_brawl.StringDecoder.decode(new byte[]{}, "");
    public final static String frameLoginSucceed = strings_brawl.StringDecoder.decode(new byte[]{}, "");

    public final static String appGameStart = strings_brawl.StringDecoder.decode(new byte[]{}, "");

    /**
     * These values come from a method call, so they are not compile-time constants: Java sets them
     * at class initialization and does not inline them into callers.
     */
    public static final String stepEvent = strings_brawl.StringDecoder.decode(new byte[]{}, "");
}
