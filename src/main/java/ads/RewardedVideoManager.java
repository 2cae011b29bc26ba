/*
 * Keeps one rewarded video ad, loads it for the configured ad unit and forwards its events to an
 * AdCallback, tagged with the placement last passed to showRewardedVideo. Callers set the listener
 * and ad unit id, then call initialize with an activity; showRewardedVideo shows only when
 * hasRewardedVideo reports a ready ad. After a close the next ad is requested at once; failed
 * loads and failed displays retry after a short exponential delay, which a successful load,
 * display or close resets. A display older than 45 seconds without a close makes hasRewardedVideo
 * start a fresh load.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import evneno.RewardedAdHelper;

public class RewardedVideoManager {

    private static String TAG = "";
    static {
        byte[] bytes = new byte[]{};
        TAG = util.StringDecoder.decode(bytes, "");
    }

    private static final RewardedVideoManager INSTANCE = new RewardedVideoManager();

    /**
     * 当前激励视频广告位ID
     */
    public static String currentPlacement = "";
    /**
     * Replaced by each loadRewardedAd call that passes its checks; while it is null,
     * hasRewardedVideo, reload and the retry task do nothing.
     */
    private RewardedAdHelper rewardedAd;
    private String adUnitId = "";
    /**
     * Exponent for the retry delay, raised by scheduleRetry and reset to zero by load, display and
     * close events.
     */
    private int retryCount = 0;
    /**
     * Time of the last display in milliseconds, zero when no shown ad is open; set on display,
     * cleared on close or by the 45 second check.
     */
    private long lastShownTime = 0;
    private AdCallback listener = null;

    /**
     * 重试加载广告任务
     */
    private final Runnable retryLoadTask = new Runnable() {
        @Override
        public void run() {
            // Loads through whichever rewardedAd is current when the task runs, not the one that
            // failed.
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    public static RewardedVideoManager getInstance() {
        return INSTANCE;
    }


    private RewardedVideoManager() {
    }

    /**
     * 初始化激励视频广告
     */
    public RewardedVideoManager initialize(Activity activity) {
        // The ad unit id must be set first, or loadRewardedAd logs and returns without creating an
        // ad.
        loadRewardedAd(activity);
        return this;
    }

    /**
     * 判断广告是否已准备好，可以展示。
     */
    public boolean hasRewardedVideo(String placement) {

        if (rewardedAd == null) {
            return false;
        }

        if (rewardedAd.isReady()) {
            return true;
        }

        // 广告展示超过45秒仍未关闭时重新加载广告
        if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45000) {
            // Cleared first so the stale reload fires once: shown at t=0 and never closed, a check
            // at t=46000 ms reloads, and later checks do not until another display.
            lastShownTime = 0;
            rewardedAd.loadAd();
        }
        return false;
    }

    /**
     * 显示加载完成的激励视频广告
     *
     * @param placement 广告位ID
     */
    public void showRewardedVideo(String placement) {
        if (hasRewardedVideo(placement)) {
            // Stored before showing so this ad's callbacks report this placement; it stays set
            // until the next show, so later load events report it too.
            currentPlacement = placement;
            rewardedAd.showAd(placement);
        }
    }

    /**
     * Loads the next rewarded video unless one is ready.
     */
    public void reload() {
        // A ready ad is left in place and no new load is requested.
        if (rewardedAd != null && !rewardedAd.isReady()) {
            rewardedAd.loadAd();
        }
    }

    /**
     * 设置激励视频监听器
     */
    public RewardedVideoManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public RewardedVideoManager withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * 更新激励视频广告位ID
     */
    public RewardedVideoManager updateAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.v(TAG, util.StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            Log.v(TAG, util.StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        this.adUnitId = adUnitId;
        Log.v(TAG, util.StringDecoder.decode(new byte[]{}, ""));

        // Unlike the banner manager, the reload runs right away, using the activity from
        // AppContext.
        loadRewardedAd(util.AppContext.getActivity());
        return this;
    }

    private void loadRewardedAd(Activity activity) {
        // Exceptions thrown while building or loading are caught and printed rather than passed to
        // the caller.
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(TAG, util.StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            if (TextUtils.equals(adUnitId, util.StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(TAG, util.StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            if (activity == null || activity.isFinishing()) {
                Log.e(TAG, util.StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            // A new listener is registered on each call, and its callbacks read the manager's
            // fields at event time.
            rewardedAd = RewardedAdHelper.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (null != listener) {
                        listener.onAdRewarded(currentPlacement);
                    }
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (null != listener) {
                        listener.onAdLoaded(currentPlacement);
                    }
                    // A successful load ends the backoff, so the next failure starts again at a 1
                    // ms delay.
                    resetRetryCount();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                    Log.e(util.StringDecoder.decode(new byte[]{}, ""), util.StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    if (null != listener) {
                        listener.onAdLoadFailed(currentPlacement);
                    }

                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    lastShownTime = System.currentTimeMillis();
                    if (null != listener) {
                        listener.onAdDisplayed(currentPlacement);
                    }
                    resetRetryCount();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Zero means no shown ad is open, which turns off the 45 second check.
                    lastShownTime = 0;
                    if (null != listener) {
                        listener.onAdClosed(currentPlacement);
                    }
                    resetRetryCount();

                    // The next ad is requested right after a close so one is ready for the next
                    // show.
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (null != listener) {
                        listener.onAdClicked(currentPlacement);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // A display failure is not passed to the listener; it only schedules a reload.
                    Log.e(util.StringDecoder.decode(new byte[]{}, ""), util.StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    scheduleRetry();
                }

                // Video start and completion are ignored; the reward arrives through
                // onUserRewarded.
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                }
            });
            rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 指数退避重试，延迟为 2^retryCount 毫秒，最多 2^9 毫秒
    private void scheduleRetry() {
        // Counts 0 through 9 give delays of 1, 2, 4 ... 512 ms and leave the count at 10; the next
        // call pulls it back to 9, so every further retry waits 512 ms until a reset.
        if (retryCount > 9) {
            retryCount = 9;
        }

        int delayMillis = (int) Math.pow(2, retryCount);
        // The same Runnable is posted each time, so every retry runs retryLoadTask on the handler.
        util.AppContext.getHandler().postDelayed(retryLoadTask, delayMillis);
        retryCount++;
    }

    private void resetRetryCount() {
        retryCount = 0;
    }
}
