package ads;

import android.content.Context;

/**
 * Interstitial ad with daily and session show limits.
 */
public abstract class InterstitialAd extends BaseAd {

    // Prefix of the key under which the daily show count is stored
    private static String keyPrefix = decoder.StringDecoder.decode(new byte[] {}, "");

    /**
     * Plain constructor for extended classes
     * @param context to be used
     * @param placement placement identifier
     */
    public InterstitialAd(Context context, String placement) {
        super(context, placement);
        setAdType(decoder.StringDecoder.decode(new byte[] {}, ""));
    }

    /**
     * @return true if ad is available and loaded
     */
    public abstract boolean isAdReady();

    /**
     * Shows the ad.
     * @param placement name of the placement the ad is shown in
     */
    public abstract void showAd(String placement);

    /**
     * @return key under which the daily show count of this placement is stored.
     */
    @Override
    String getStorageKey() {
        return keyPrefix + this.placement;
    }

    // Listener

    private InterstitialAdListener listener;

    /**
     * @return current ad listener or null if not set.
     */
    public InterstitialAdListener getAdListener() {
        return listener;
    }

    /**
     * Sets the listener for receiving ad events.
     * @param listener object that will receive events from ad
     */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Use this method instead of {@link #isAdReady()} to check
     * if the ad is also not limited due to the daily or session limits.
     * @return true if ad is prepared and not passing any limits.
     */
    public boolean canShowAd() {
        return isAdReady() && !isLimited();
    }

}
