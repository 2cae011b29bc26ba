/*
 * Adapts the shared InterstitialAdManager instance to the InterstitialAd base type. The
 * constructor registers an AdCallback on that instance, which turns its placement-keyed events
 * into InterstitialAdListener calls with this adapter as subject. Readiness, showing and reloading
 * go straight to the same instance.
 */
package adapters;

import android.content.Context;

import ads.InterstitialAd;
import decoder.StringDecoder;
import elviBex.InterstitialAdManager;
import ads.AdCallback;

public class InterstitialAdapter extends InterstitialAd {

    public InterstitialAdapter(Context context, String placement) {
        super(context, placement);

        setNetwork(StringDecoder.decode(new byte[]{}, ""));
        // Only display, click and close are forwarded. Load failure, load success and rewarded
        // events do nothing, and the placement argument of each callback is ignored.
        InterstitialAdManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdDisplayed(String placement) {
                // The show count rises on every display, even when no listener is attached.
                addShowCount();
                // The listener is re-read on each event, so it can be set or replaced after
                // construction. With none set, the event is dropped.
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdShowed(InterstitialAdapter.this);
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
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdClick(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String placement) {

            }

            @Override
            public void onAdClosed(String placement) {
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
    public void showAd(String placement) {
        // The requested placement is recorded on the base object and then passed unchanged to the
        // manager.
        setPlacement(placement);
        InterstitialAdManager.getInstance().showInterstitialAd(placement);
    }

    @Override
    public void reload() {
        // The adapter holds no ad state of its own, so reload is delegated entirely.
        InterstitialAdManager.getInstance().reload();
    }
}
