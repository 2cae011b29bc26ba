/*
 * Bridges the shared RewardedVideoManager instance to the RewardedAd type. The constructor
 * installs an AdCallback on that instance, which maps its placement-keyed callbacks onto
 * RewardedAdListener methods with this adapter as subject. The placement argument of every
 * callback is ignored. Video readiness, showing and reloading all go to the same manager instance.
 */
package adapters;

import android.content.Context;

import ads.RewardedAd;
import decoder.StringDecoder;
import ads.AdCallback;
import ads.RewardedVideoManager;

public class RewardedVideoAdapter extends RewardedAd {

    public RewardedVideoAdapter(Context context, String placement) {
        super(context, placement);

        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        // Load success and load failure produce no listener calls, so callers learn readiness only
        // by polling isVideoReady.
        RewardedVideoManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdDisplayed(String placement) {
                // Display increments the show count even when no rewarded listener is set.
                addShowCount();
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdShowed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdClicked(String placement) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdClick(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String placement) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdCompleted(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String placement) {
                // Close is forwarded separately from the rewarded event, so a listener receives
                // both when a video is watched and then closed.
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdClosed(RewardedVideoAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        return RewardedVideoManager.getInstance().hasRewardedVideo("");
    }

    @Override
    public void showVideoAd(String placement) {
        setPlacement(placement);
        RewardedVideoManager.getInstance().showRewardedVideo(placement);
    }

    @Override
    public void reload() {
        // This adapter keeps no ad state of its own, so reload is delegated entirely to the
        // manager.
        RewardedVideoManager.getInstance().reload();
    }
}
