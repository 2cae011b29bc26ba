/*
 * Manages one shared interstitial ad at a time. A unit id is set, then init or
 * setAdUnitIdAndReload builds an InterstitialAdHelper around it and starts loading, and
 * showInterstitialAd displays the ad once it is ready. The helper's listener forwards each event
 * to the optional AdCallback, tagged with the static currentPlacement. It also preloads the next
 * ad after one closes and retries failed loads or displays with a capped exponential delay on the
 * AppContext handler. Display, close and rewarded-close events record the time, which
 * getLastShownTime exposes.
 */
package elviBex;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import util.AppContext;
import ads.AdCallback;
import evneno.InterstitialAdHelper;
import strings.StringDecoder;

public class InterstitialAdManager {
    /**
     * Built once in the static block after TAG is assigned; getInstance always returns this same
     * object.
     */
    private static final InterstitialAdManager instance;
    private InterstitialAdHelper interstitialAd;
    private long lastShownTimeMillis = 0;
    private AdCallback listener = null;
    private String adUnitId = "";
    private int retryAttempt = 0;
    /**
     * Reads interstitialAd when it runs, not when it is posted, so a retry loads whichever helper
     * is current at that moment and does nothing if none was ever created.
     */
    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null)
                interstitialAd.loadAd();
        }
    };

    private static String TAG = "";
    /**
     * Static and overwritten by each showInterstitialAd call, so every callback, including load
     * events for the next ad, reports the placement of the most recent show.
     */
    public static String currentPlacement = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        instance = new InterstitialAdManager();
    }

    private InterstitialAdManager() {

    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    /**
     * Uses the unit id already stored; with the default empty id, createAndLoadAd only logs and
     * returns, so setAdUnitId must be called first.
     */
    public InterstitialAdManager init(Activity activity) {
        createAndLoadAd(activity);
        return this;
    }

    /**
     * The placement argument is not consulted; the result depends only on whether a helper exists
     * and reports ready.
     */
    public boolean hasInterstitialAd(String placement) {
        if (interstitialAd == null)
            return false;
        if (interstitialAd.isReady())
            return true;
        return false;
    }

    public void showInterstitialAd(String placement) {
        if (hasInterstitialAd(placement)) {
            // Set before showAd so the display and close callbacks report this placement.
            currentPlacement = placement;
            interstitialAd.showAd(placement);
        }
    }

    /**
     * Loads the next interstitial unless one is ready.
     */
    public void reload() {
        if (interstitialAd != null && !interstitialAd.isReady()) {
            interstitialAd.loadAd();
        }
    }

    // a rewarded ad has just been closed: it counts as the last full-screen ad shown
    public void onRewardedAdClosed() {
        updateLastShownTime();
    }

    /**
     * Milliseconds since the epoch, or 0 if nothing has yet been displayed, closed or reported as
     * a closed rewarded ad.
     */
    public long getLastShownTime() {
        return lastShownTimeMillis;
    }

    public void updateLastShownTime() {
        lastShownTimeMillis = new Date().getTime();
    }

    public InterstitialAdManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * An empty id or the id already in use leaves the current helper untouched; a new id replaces
     * the helper, built on AppContext.getActivity(), and starts loading at once.
     */
    public InterstitialAdManager setAdUnitIdAndReload(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }
        // Stored before createAndLoadAd, which reads the field rather than taking the id as an
        // argument.
        this.adUnitId = adUnitId;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        createAndLoadAd(AppContext.getActivity());
        return this;
    }

    private void createAndLoadAd(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // A missing or finishing activity leaves any earlier helper in place.
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Replaces any earlier helper; this class no longer references the old one.
        interstitialAd = new InterstitialAdHelper(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }
                // Reset retry attempt
                resetRetryAttempt();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null)
                    listener.onAdLoadFailed(currentPlacement);

                // Each failure lengthens the next delay until a successful load, a display or a
                // close resets the counter.
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(currentPlacement);
                }

                updateLastShownTime();
                resetRetryAttempt();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden. Pre-load the next ad.
                resetRetryAttempt();
                // Preloading right after a close lets hasInterstitialAd become true again before
                // the next show.
                if (interstitialAd != null)
                    interstitialAd.loadAd();
                if (listener != null)
                    listener.onAdClosed(currentPlacement);
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null)
                    listener.onAdClicked(currentPlacement);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Interstitial ad failed to display.
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                // A failed display leads to a fresh load attempt; the listener is not told.
                scheduleRetry();
            }
        });

        interstitialAd.loadAd();
    }

    private void scheduleRetry() {
        // Schedules reloading the ad after an error.
        // This follows a simple exponential backoff up to 2^9 milliseconds.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        // With retryAttempt 0, 1, 2 the delays are 1, 2 and 4 ms; once the counter passes 9 it is
        // pulled back to 9, so every later retry waits 512 ms until a reset.
        int delayMilliseconds = (int) Math.pow(2, retryAttempt);

        AppContext.getHandler().postDelayed(loadAdRunnable, delayMilliseconds);
        // Incremented after posting, so the first retry after a reset waits 2^0 = 1 ms.
        retryAttempt += 1;
    }

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }
}
