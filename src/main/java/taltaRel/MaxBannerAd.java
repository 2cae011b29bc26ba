/*
 * Wraps an AppLovin MaxAdView banner. The constructor installs its own ad and revenue listeners.
 * These forward each callback to an optional caller-supplied listener, and display, click and
 * revenue-paid events also report the ad to AdLogger. Callers attach the view with addToLayout and
 * then call loadAd. On each load, the banner pauses auto-refresh while it has no parent and
 * resumes it once attached, and recycle stops refresh and detaches the view.
 */
package taltaRel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import ads.AdLogger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

public class MaxBannerAd {
    private MaxAdView adView = null;
    /**
     * This is set by setListener and may stay null. Every forwarding callback checks for null, so
     * the listener can be set, swapped or cleared before or after loadAd.
     */
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Records the last start or stop made through this class, starting as true. onAdLoaded reads
     * it to decide whether to restart refresh.
     */
    private boolean autoRefreshEnabled = true;

    public MaxBannerAd(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Pause refreshing while the banner is not attached to a layout
                if (!isVisible()) {
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    startAutoRefresh();
                }
                // The caller is notified only after the refresh state has been adjusted.
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
                // The log call runs after the caller's listener returns, so an exception thrown by
                // that listener skips the log entry.
                AdLogger.logAdEvent(ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""),
                        ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
                AdLogger.logAdEvent(ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""),
                        ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                // As with display and click, the caller's revenue listener runs before the event
                // is logged.
                AdLogger.logAdEvent(ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""),
                        ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * width and height may be pixel sizes or layout constants such as MATCH_PARENT. Android's
     * addView throws IllegalStateException if the view already has a parent, so call recycle
     * before moving it.
     */
    public void addToLayout(FrameLayout containerView, int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        containerView.addView(adView, layoutParams);
    }

    /**
     * Any parent at all counts as visible; the method does not check view visibility, size or
     * whether the window is showing. An exception from getParent is swallowed and reported as not
     * visible.
     */
    private boolean isVisible() {
        boolean isVisible = false;

        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    isVisible = true;
                }
            } catch (Exception e) {
            }
        }
        return isVisible;
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            // The flag changes only after the SDK call returns, so it does not reflect refresh
            // changes made directly on the view from getView.
            autoRefreshEnabled = false;
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    /**
     * Unlike the other methods, this has no null check and relies on the constructor having
     * assigned adView.
     */
    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    public void clean() {
    }

    public void recycle() {
        // Clearing the flag here means that after the view is attached again, the next loaded ad
        // restarts refresh through onAdLoaded. The view object itself is kept, so addToLayout can
        // reuse it.
        stopAutoRefresh();
        if (adView != null) {
            try {
                // A parent that is not a ViewGroup makes the cast throw ClassCastException. The
                // catch swallows it, and the view stays attached.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception e) {
            }
        }
    }
}
