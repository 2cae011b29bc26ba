package adapters;

import android.content.Context;

import ads.BaseInterstitialAd;
import decoder.StringDecoder;
import network.InterstitialNetwork;
import network.NetworkAdListener;

public class InterstitialAdapter extends BaseInterstitialAd {

    public InterstitialAdapter(Context context, String name) {
        super(context, name);

        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        InterstitialNetwork.getInstance().setListener(new NetworkAdListener() {
            @Override
            public void onAdShown(String s) {
                addShowCount();
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdShowed(InterstitialAdapter.this);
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
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdClick(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String s) {

            }

            @Override
            public void onAdClosed(String s) {
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdClosed(InterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return InterstitialNetwork.getInstance().hasInterstitialAd("");
    }

    @Override
    public void showAd(String s) {
        setPlacement(s);
        InterstitialNetwork.getInstance().showInterstitialAd(s);
    }
}
