package adapters;

import android.content.Context;

import ads.RewardedAd;
import decoder.StringDecoder;
import ads.AdCallback;
import ads.RewardedVideoManager;

public class RewardedVideoAdapter extends RewardedAd {

    public RewardedVideoAdapter(Context context, String name) {
        super(context, name);

        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        RewardedVideoManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdDisplayed(String s) {
                addShowCount();
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdShowed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(String s) {

            }

            @Override
            public void onAdLoaded(String s) {

            }

            @Override
            public void onAdClicked(String s) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdClick(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String s) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdCompleted(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String s) {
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
    public void showVideoAd(String s) {
        setPlacement(s);
        RewardedVideoManager.getInstance().showRewardedVideo(s);
    }

    @Override
    public void reload() {
        RewardedVideoManager.getInstance().reload();
    }
}
