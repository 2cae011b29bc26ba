/*
 * Wraps the static MediationMiscSdk interstitial API as an InterstitialAd. The constructor sets a
 * starting network and installs an InterstitialAdListener on the SDK. Each SDK event copies the
 * network of the ad that fired it onto this adapter, then re-raises the event with this adapter as
 * its source. isAdReady and showAd forward to the SDK, and showAd records the placement first.
 */
package adapters;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import ads.InterstitialAd;
import ads.InterstitialAdListener;
import decoder.StringDecoder;

public class MiscInterstitialAdapter extends InterstitialAd {

    public MiscInterstitialAdapter(Context context, String placement) {
        super(context, placement);
        setNetwork(StringDecoder.decode(new byte[]{}, ""));

        MediationMiscSdk.setMiscInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdShowed(InterstitialAd interstitialAd) {
                // On every event the network is overwritten from the reporting ad, replacing the
                // constructor's value, so listeners see the network that served.
                setNetwork(interstitialAd.getNetwork());
                // The count rises even when no listener is set.
                addShowCount();
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdShowed(MiscInterstitialAdapter.this);
                }
            }

            @Override
            public void onInterstitialAdClick(InterstitialAd interstitialAd) {
                setNetwork(interstitialAd.getNetwork());
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdClick(MiscInterstitialAdapter.this);
                }
            }

            @Override
            public void onInterstitialAdClosed(InterstitialAd interstitialAd) {
                setNetwork(interstitialAd.getNetwork());
                if (getAdListener() != null) {
                    getAdListener().onInterstitialAdClosed(MiscInterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return MediationMiscSdk.hasInterstitialAd("");
    }

    @Override
    public void showAd(String placement) {
        setPlacement(placement);
        MediationMiscSdk.showInterstitialAd(placement);
    }
}
