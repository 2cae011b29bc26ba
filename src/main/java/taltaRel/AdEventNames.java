/*
 * Holds ten public string constants, each set once when the class is initialized from the result
 * of ddSa2th_brawl_2.taltaRel called with an empty byte array and an empty string.
 */
package taltaRel;

public class AdEventNames {
    /**
     * These fields are static final but are set by a method call, so they are not compile-time
     * constants: callers read them at run time instead of inlining them, and their values depend
     * entirely on what taltaRel returns.
     */
    public static final String BANNER = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String NATIVE = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String INTERSTITIAL = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String VIDEO = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String REQUEST = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String IMPRESSION = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String CLICK = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String REVENUE = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String REWARDED = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String CLOSE = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
}
