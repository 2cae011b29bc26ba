/*
 * Holds the ad unit identifiers for four ad formats (banner, interstitial, reward, app open) in
 * two parallel sets: the plain names and the NET_OPT_ names. Each value is computed once, when the
 * class is initialized, by StringDecoder.decode.
 */
package elviBex;

import strings.StringDecoder;

public class AdUnitIds {
    public static final String BANNER_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARD_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_OPEN_UNIT_ID = StringDecoder.decode(new byte[]{}, "");

    public static final String NET_OPT_BANNER_UNIT_ID             = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_INTERSTITIAL_UNIT_ID  = StringDecoder.decode(new byte[]{},
            "");
    public static final String NET_OPT_REWARD_UNIT_ID   = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_APP_OPEN_UNIT_ID     = StringDecoder.decode(new byte[]{}, "");
}
