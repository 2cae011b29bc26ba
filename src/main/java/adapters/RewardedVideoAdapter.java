package adapters;

import android.content.Context;

import ads.BaseRewardedAd;
import decoder.StringDecoder;
import network.NetworkAdListener;
import network.RewardedNetwork;

public class RewardedVideoAdapter extends BaseRewardedAd {

    public RewardedVideoAdapter(Context context, String name) {
        super(context, name);

        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        RewardedNetwork.getInstance().setListener(new NetworkAdListener() {
            @Override
            public void onAdShown(String s) {
                addShowCount();
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdShowed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdError(String s) {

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
        return RewardedNetwork.getInstance().hasRewardedVideo("");
    }

    @Override
    public void showVideoAd(String s) {
        setPlacement(s);
        RewardedNetwork.getInstance().showRewardedVideo(s);
    }
}
