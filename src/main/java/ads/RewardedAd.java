package ads;

import android.content.Context;

/**
 * Rewarded video ad with daily and session show limits.
 */
public abstract class RewardedAd extends BaseAd {

    // Prefix of the key under which the daily show count is stored
    private static String keyPrefix = decoder.StringDecoder.decode(new byte[] {}, "");

    /**
     * @return key under which the daily show count of this placement is stored.
     */
    @Override
    String getStorageKey() {
        return keyPrefix + this.placement;
    }

    /**
     * Plain constructor for extended classes
     * @param context used by the ad
     * @param placement placement identifier
     */
    public RewardedAd(Context context, String placement) {
        super(context, placement);
        setAdType(decoder.StringDecoder.decode(new byte[] {}, ""));
    }

    /**
     * @return true if video ad is available and loaded successfully
     */
    public abstract boolean isVideoReady();

    /**
     * Shows the video ad.
     * @param placement name of the placement the ad is shown in
     */
    public abstract void showVideoAd(String placement);

    // Listener

    private RewardedAdListener listener;


    /**
     * Sets the listener for receiving ad events.
     * @param rewardedAdListener that will receive the ad callbacks
     */
    public void setAdListener(RewardedAdListener rewardedAdListener) {
        this.listener = rewardedAdListener;
    }

    /**
     * @return current ad listener or null if not set.
     */
    public RewardedAdListener getRewardedListener() {
        return listener;
    }

    /**
     * @return current ad listener or null if not set.
     */
    public RewardedAdListener getCurrentListener() {
        return this.listener;
    }

    /**
     * Use this method instead of {@link #isVideoReady()} to check
     * if the ad is also not limited due to the daily or session limits.
     * @return true if ad is prepared and not passing any limits.
     */
    public boolean canShowAd() {
        return isVideoReady() && !isLimited();
    }
}
