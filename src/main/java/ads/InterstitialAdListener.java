package ads;

/**
 * Interface used for receiving Interstitial ad callbacks.
 */
public interface InterstitialAdListener {

    /**
     * Called when the interstitial ad is clicked.
     */
    void onInterstitialAdClick(InterstitialAd ad);

    /**
     * Called when the {@link InterstitialAd} is shown.
     */
    void onInterstitialAdShowed(InterstitialAd ad);

    /**
     * Called when the {@link InterstitialAd} is closed.
     */
    void onInterstitialAdClosed(InterstitialAd ad);

}
