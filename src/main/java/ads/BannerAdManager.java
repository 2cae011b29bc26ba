/*
 * Keeps one banner ad view for the app and attaches it to the bottom of a supplied container or of
 * the activity content. Callers set the listener and ad unit id, then call init, which stores the
 * activity and container, starts a load and sizes the banner from the screen width; showBannerAd
 * later adds the view and starts auto refresh. The view is held in a static field, so loadAd
 * builds only one; recreate recycles it and loads again, which is how a failed load or a new ad
 * unit id takes effect. Load and display events go on to the AdCallback listener.
 */
package ads;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import taltaRel.MaxBannerAd;

/**
 * 横幅广管理类
 */
public class BannerAdManager {

    /**
     * Static, so it outlives any single init call; while it is non-null, loadAd returns before
     * building anything, until recreate clears it.
     */
    private static MaxBannerAd adView;
    private static String TAG = "";

    static {
        byte[] bytes = new byte[]{};
        TAG = util.StringDecoder.decode(bytes, "");
    }

    private static final BannerAdManager INSTANCE = new BannerAdManager();
    private Activity activity = null;
    private ViewGroup bannerContainer = null;
    private AdCallback listener = null;
    private String adUnitId = "";
    private int width;
    private int height;
    /**
     * Set by the load-failure callback and cleared by each load attempt that passes the id and
     * activity checks; showBannerAd reads it to rebuild instead of showing.
     */
    private boolean loadFailed = false;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }


    /**
     * 初始化广告管理器
     */
    public void init(Activity activity, ViewGroup bannerContainer) {
        // The ad unit id must be set before init, or loadAd logs and returns and nothing loads
        // until recreate.
        this.activity = activity;
        this.bannerContainer = bannerContainer;
        // The load starts before width and height are set, which works because only showBannerAd
        // reads them.
        loadAd();

        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        width = dm.widthPixels;
        // Banner height is the width divided by 6.4 and truncated: a 1080 px wide screen gives
        // 1080 / 6.4 = 168.75, so 168 px.
        height = (int) (width / 6.4f);
    }

    private void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, util.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(adUnitId, util.StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, util.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // A missing or finishing activity cannot host the view, so no ad is created.
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, util.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Cleared before the adView check, so a call with a view already present still resets the
        // failure flag without starting a new load.
        loadFailed = false;

        if (adView != null) {
            return;
        }
        adView = new MaxBannerAd(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (null != listener) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Recorded so the next showBannerAd rebuilds the view instead of attaching the one
                // that failed.
                loadFailed = true;
                Log.e(util.StringDecoder.decode(new byte[]{}, ""), util.StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (null != listener) {
                    listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (null != listener) {
                    listener.onAdDisplayed("");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Hiding is reported to the listener as a close.
                if (null != listener) {
                    listener.onAdClosed("");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (null != listener) {
                    listener.onAdClicked("");
                }
            }

            // Expand, collapse and display-failure events are not forwarded to the listener.
            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        adView.loadAd();
    }

    private boolean isAvailable() {
        return activity != null;
    }

    /**
     * 显示横幅广告
     */
    public void showBannerAd(int position) {
        // After a failed load this call only rebuilds and reloads; the banner appears on a later
        // call.
        if (loadFailed) {
            recreate();
            return;
        }

        // Nothing to attach before init, or when loadAd returned before building a view.
        if (adView == null || !isAvailable()) {
            return;
        }

        // A view with a parent is already on screen, and ViewGroup.addView throws for a view that
        // has a parent, so repeated calls stop here.
        if (adView.getView().getParent() != null) {
            return;
        }

        if (bannerContainer != null) {
            // Layout params must match the container type: a FrameLayout gets bottom gravity, a
            // RelativeLayout a parent-bottom rule, and any other container falls back to the
            // activity content view.
            if (bannerContainer instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                bannerContainer.addView(adView.getView(), params);
            } else if (bannerContainer instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerContainer.addView(adView.getView(), params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.bottomMargin = 0;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                activity.addContentView(adView.getView(), params);
            }
        } else {
            // With no container the banner is laid over the activity content, centered at the
            // bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.bottomMargin = 0;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            activity.addContentView(adView.getView(), params);
        }

        // Refresh starts only once the view has been attached.
        adView.startAutoRefresh();
    }

    /**
     * Recycles and drops the current view so loadAd builds a new one for the current ad unit id;
     * without an activity it only clears the view.
     */
    public void recreate() {
        if (adView != null) {
            adView.recycle();
            adView = null;
        }

        if (isAvailable()) {
            loadAd();
        }
    }

    /**
     * 设置广告事件回调监听器
     */
    public BannerAdManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores the id without loading; it takes effect at the next init or recreate.
     */
    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * 设置广告位
     */
    public BannerAdManager setAdUnitIdAndRecreate(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.v(TAG, util.StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        // The same id as before changes nothing, so no rebuild is scheduled.
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            Log.v(TAG, util.StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        this.adUnitId = adUnitId;
        Log.v(TAG, util.StringDecoder.decode(new byte[]{}, ""));

        // recreate is posted to the handler rather than run here, so the rebuild happens later on
        // the handler's thread.
        util.AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        });
        return this;
    }

}
