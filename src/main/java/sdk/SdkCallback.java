/*
 * Renames bridge calls to abstract methods a subclass implements: each override below forwards its
 * one argument to a renamed abstract method and, for boolean calls, returns that method's answer
 * unchanged. Bridge methods not overridden here keep BaseBridgeCallback's handling. A subclass
 * therefore implements the renamed methods rather than the bridge methods themselves.
 */
package sdk;

import com.appsflyer.SubscriptionExpiry;
import com.appsflyer.ProductInfo;

import java.util.List;

import privefen.BaseBridgeCallback;

/**
 * The game's side of the bridge under the Cocos engine's names: what the dispatcher hands on
 * (privefen.BridgeDispatcher) reaches the matching Cocos callback; the rest goes out through send.
 */
public abstract class SdkCallback extends BaseBridgeCallback {

    public abstract void onReady();

    public abstract void onRequestIdReceived(String requestId);

    public abstract boolean onEmulatorChecked(boolean isEmulator);

    public abstract boolean onGpsAdIdReceived(String GPSAdId);

    public abstract void onRewardedVideoAdLoaded(String adNo);

    public abstract void onRewardedVideoAdShown(String adNo);

    public abstract void onRewardedVideoAdClicked(String adNo);

    public abstract void onAdRequested(String unused);

    public abstract void onAdLoadFailed(String unused);

    public abstract void onAdUnavailable(String unused);

    public abstract boolean onEventsCollected(List<ProductInfo> events);

    public abstract boolean onEventsFlushed(List<ProductInfo> events);

    public abstract boolean onEntriesReady(List<SubscriptionExpiry> events);

    public abstract boolean onDataReceived(String data);

    public abstract boolean onResultReceived(String data);

    @Override
    public void onStarted() {
        onReady();
    }

    /**
     * A bridge error arrives as onRequestIdReceived, with the message string passed through as is.
     */
    @Override
    public void onError(String message) {
        onRequestIdReceived(message);
    }

    /**
     * The launch flag maps to onEmulatorChecked, and that method's answer is what tells the bridge
     * whether the flag was taken.
     */
    @Override
    public boolean setTrackAppLaunch(boolean message) {
        return onEmulatorChecked(message);
    }

    @Override
    public boolean onConfigValue(String message) {
        return onGpsAdIdReceived(message);
    }

    /**
     * Only the opened event is routed here, to onRewardedVideoAdShown; the other rewarded and ad
     * events keep BaseBridgeCallback's handling.
     */
    @Override
    public void onRewardedVideoAdOpened(String message) {
        onRewardedVideoAdShown(message);
    }

    /**
     * sendEvents and sendRecords both carry ProductInfo lists but reach different methods,
     * onEventsCollected and onEventsFlushed, so swapping the two would misroute the lists.
     */
    @Override
    public boolean sendEvents(List<ProductInfo> message) {
        return onEventsCollected(message);
    }

    @Override
    public boolean sendRecords(List<ProductInfo> message) {
        return onEventsFlushed(message);
    }

    @Override
    public boolean sendItems(List<SubscriptionExpiry> message) {
        return onEntriesReady(message);
    }

    @Override
    public boolean setAdUnit(String message) {
        return onDataReceived(message);
    }

    @Override
    public boolean setKey(String message) {
        return onResultReceived(message);
    }
}
