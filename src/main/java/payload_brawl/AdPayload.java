/*
 * Stores an ad event's fields, all final and set once in the constructor: five strings describing
 * the ad, a revenue figure as a double and up to six extra strings.
 */
package payload_brawl;

/** An ad impression and its revenue (renvolia.EventLogger.logAd). */
public class AdPayload extends Payload {
    private final String adId, adType, placementId, adSource, country;
    private final double revenue;
    private final String extra1, extra2, extra3, extra4, extra5, extra6;

    /**
     * The shorter constructor fills extra1 to extra4 and passes null for extra5 and extra6, so
     * those two are always null on payloads built this way.
     */
    public AdPayload(String adId, String adType, String placementId, String adSource, String country,
                     double revenue, String extra1, String extra2, String extra3, String extra4) {
        this(adId, adType, placementId, adSource, country, revenue, extra1, extra2, extra3, extra4, null, null);
    }

    public AdPayload(String adId, String adType, String placementId, String adSource, String country,
                     double revenue, String extra1, String extra2, String extra3, String extra4,
                     String extra5, String extra6) {
        // No super call is written, so Payload's no-argument constructor runs and the base event
        // name and value stay null; the ad data lives only in these fields.
        this.adId = adId;
        this.adType = adType;
        this.placementId = placementId;
        this.adSource = adSource;
        this.country = country;
        this.revenue = revenue;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.extra5 = extra5;
        this.extra6 = extra6;
    }
}
