package ads;

/**
 * Interface used for receiving Rewarded ad callbacks.
 */
public interface RewardedAdListener {

    /**
     * Called when the rewarded ad has completed.
     */
    void onRewardedAdCompleted(RewardedAd ad);

    /**
     * Called when the rewarded ad was clicked.
     */
    void onRewardedAdClick(RewardedAd ad);

    /**
     * Called when the rewarded ad is shown.
     */
    void onRewardedAdShowed(RewardedAd ad);

    /**
     * Called when the rewarded ad is closed.
     */
    void onRewardedAdClosed(RewardedAd ad);
}
