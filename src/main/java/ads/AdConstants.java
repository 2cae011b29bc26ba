package ads;

/**
 * AdConstants is just a collection of constants
 */
public class AdConstants {
    public static final String MEDIATION = decoder.StringDecoder.decode(new byte[] {}, "");
    public static final String MISC = decoder.StringDecoder.decode(new byte[] {}, "");
}
