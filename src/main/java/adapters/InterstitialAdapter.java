package adapters;

import android.content.Context;

import ads.InterstitialAd;
import decoder.StringDecoder;
import elviBex.InterstitialAdManager;
import ads.AdCallback;

public class InterstitialAdapter extends InterstitialAd {

    public InterstitialAdapter(Context context, String name) {
        super(context, name);

        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        InterstitialAdManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdDisplayed(String s) {
                addShowCount();
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdShowed(InterstitialAdapter.this);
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
        return InterstitialAdManager.getInstance().hasInterstitialAd("");
    }

    @Override
    public void showAd(String s) {
        setPlacement(s);
        InterstitialAdManager.getInstance().showInterstitialAd(s);
    }

    @Override
    public void reload() {
        InterstitialAdManager.getInstance().reload();
    }
}
