/*
 * Event callbacks that the ad managers forward ad events to, each taking a placement string.
 */
package ads;

public interface AdCallback {
    void onAdLoadFailed(String placement);

    void onAdLoaded(String placement);

    void onAdDisplayed(String placement);

    void onAdRewarded(String placement);

    void onAdClicked(String placement);

    void onAdClosed(String placement);
}
