/*
 * Lists every call the SDK layer makes on the game's side: lifecycle calls (start, error), ad
 * events as plain strings, and data lists of products, orders and subscription expiries. The void
 * methods are one-way notifications with nothing to report back; only the boolean methods let an
 * implementer refuse a message.
 */
package privefen;

import com.appsflyer.SubscriptionExpiry;
import com.appsflyer.ProductInfo;
import com.appsflyer.OrderInfo;

import java.util.List;

/** What the SDK layer hands the game; a boolean answer tells whether the game took it. */
public interface BridgeCallback {
    void onStarted();

    void onError(String message);

    /**
     * The only method taking a boolean argument; the return value is separate from it and reports
     * acceptance.
     */
    boolean setTrackAppLaunch(boolean message);

    boolean onConfigValue(String message);

    void onRewardedVideoAdOpened(String message);

    void onRewardedVideoAdRewarded(String message);

    void onInterstitialAdOpened(String message);

    void onRewardedVideoAdClosed(String message);

    void onInterstitialAdClosed(String message);

    void onInterstitialAdClicked(String message);

    void onAdShown(String message);

    void onAdLoaded(String message);

    void onAdClicked(String message);

    void onAdClosed(String message);

    /**
     * sendEvents and sendRecords share the ProductInfo element type, sendItems takes
     * SubscriptionExpiry, and onBatchReady alone takes OrderInfo.
     */
    boolean sendEvents(List<ProductInfo> message);

    boolean onBatchReady(List<OrderInfo> message);

    boolean sendRecords(List<ProductInfo> message);

    boolean sendItems(List<SubscriptionExpiry> message);

    boolean shouldSendEvent(String message);

    boolean setAdUnit(String message);

    boolean setKey(String message);

    boolean onLinkResolved(String message);

    boolean onFlagChanged(String message);

    boolean shouldTrackUrl(String message);
}
