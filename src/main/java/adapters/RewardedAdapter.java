/*
 * Presents the MediationMiscSdk rewarded-video API as a RewardedAd. Construction sets a starting
 * network and registers a RewardedAdListener with the SDK. Every callback overwrites this object's
 * network with that of the reporting ad, then forwards the event to the listener from
 * getRewardedListener, with this adapter as subject. Readiness checks and showing go to the SDK's
 * static rewarded-video methods.
 */
package adapters;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import ads.RewardedAd;
import ads.RewardedAdListener;
import decoder.StringDecoder;

public class RewardedAdapter extends RewardedAd {

    public RewardedAdapter(Context context, String placement) {
        super(context, placement);

        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        MediationMiscSdk.setMiscVideoAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedAdShowed(RewardedAd videoAd) {
                setNetwork(videoAd.getNetwork());
                // Only the showed event increments the show count; completion, click and close
                // just forward.
                addShowCount();
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdShowed(RewardedAdapter.this);
                }
            }

            @Override
            public void onRewardedAdCompleted(RewardedAd videoAd) {
                // Completion is relayed as its own event, separate from close.
                setNetwork(videoAd.getNetwork());
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdCompleted(RewardedAdapter.this);
                }
            }

            @Override
            public void onRewardedAdClick(RewardedAd videoAd) {
                setNetwork(videoAd.getNetwork());
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdClick(RewardedAdapter.this);
                }
            }

            @Override
            public void onRewardedAdClosed(RewardedAd videoAd) {
                setNetwork(videoAd.getNetwork());
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewardedAdClosed(RewardedAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        return MediationMiscSdk.hasRewardedVideoAd("");
    }

    @Override
    public void showVideoAd(String placement) {
        // The placement is stored on this object before the SDK call and is also passed to it.
        setPlacement(placement);
        MediationMiscSdk.showRewardedVideoAd(placement);
    }
}
