/*
 * Provides one shared entry point that forwards every bridge callback to a replaceable delegate
 * and remembers payloads the delegate rejects. Most boolean callbacks store their argument in
 * PendingState when the delegate returns false. refresh() later reloads AppConfig, re-sends the
 * start signal and configured values, and then retries each stored payload. A payload is cleared
 * only after a retry succeeds, so it stays pending across failed refreshes. Each kind of payload
 * keeps just its latest failed value, because a new failure overwrites the older one.
 */
package privefen;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.SubscriptionExpiry;
import com.appsflyer.ProductInfo;
import com.appsflyer.OrderInfo;

import renvolia.EventLogger;

import java.util.List;

public class BridgeDispatcher implements BridgeCallback {
    /**
     * The instance is created eagerly when the class loads, and the private constructor keeps it
     * the only one, so every caller shares one delegate and one PendingState.
     */
    private static BridgeDispatcher instance = new BridgeDispatcher();
    private final String TAG = strings_brawl.StringDecoder.decode(new byte[]{}, "");
    private final PendingState pendingState = new PendingState();
    /**
     * Starts with DefaultBridgeCallback until setDelegate swaps it, and the swap has no effect on
     * payloads already stored in pendingState.
     */
    private BridgeCallback delegate = new DefaultBridgeCallback();

    private BridgeDispatcher() {

    }

    public static BridgeDispatcher getInstance() {
        return instance;
    }

    public void setDelegate(BridgeCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStarted() {
        delegate.onStarted();
    }

    @Override
    public void onError(String message) {
        delegate.onError(message);
    }

    @Override
    public boolean setTrackAppLaunch(boolean message) {
        // The flag and config value are recorded whether or not the delegate accepts them, and
        // refresh() never replays them; it re-reads both from AppConfig instead.
        pendingState.flagValue = message;
        return delegate.setTrackAppLaunch(message);
    }

    @Override
    public boolean onConfigValue(String message) {
        pendingState.lastMessage = message;
        return delegate.onConfigValue(message);
    }

    @Override
    public void onRewardedVideoAdOpened(String message) {
        delegate.onRewardedVideoAdOpened(message);
    }

    @Override
    public void onRewardedVideoAdClosed(final String message) {
        delegate.onRewardedVideoAdClosed(message);
    }

    @Override
    public void onRewardedVideoAdRewarded(final String message) {
        delegate.onRewardedVideoAdRewarded(message);
    }

    @Override
    public void onInterstitialAdOpened(final String message) {
        delegate.onInterstitialAdOpened(message);
    }

    @Override
    public void onInterstitialAdClicked(final String message) {
        delegate.onInterstitialAdClicked(message);
    }

    @Override
    public void onInterstitialAdClosed(final String message) {
        delegate.onInterstitialAdClosed(message);
    }

    @Override
    public void onAdShown(final String message) {
        delegate.onAdShown(message);
    }

    @Override
    public void onAdLoaded(String message) {
        delegate.onAdLoaded(message);
    }

    @Override
    public void onAdClicked(String message) {
        delegate.onAdClicked(message);
    }

    @Override
    public void onAdClosed(String message) {
        delegate.onAdClosed(message);
    }

    @Override
    public boolean sendEvents(final List<ProductInfo> eventRecords) {
        if (!delegate.sendEvents(eventRecords)) {
            // Keeps the rejected list for refresh() to retry. For example, if the delegate refuses
            // list L, pendingEvents becomes L; a later refresh() calls sendEvents(L) again, which
            // clears it on success or stores L again on failure.
            pendingState.pendingEvents = eventRecords;
            return false;
        }
        return true;
    }

    @Override
    public boolean onBatchReady(List<OrderInfo> message) {
        if (!delegate.onBatchReady(message)) {
            pendingState.pendingBatch = message;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendRecords(List<ProductInfo> message) {
        if (!delegate.sendRecords(message)) {
            pendingState.pendingRecords = message;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendItems(List<SubscriptionExpiry> message) {
        if (!delegate.sendItems(message)) {
            pendingState.pendingItems = message;
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldSendEvent(String message) {
        if (!delegate.shouldSendEvent(message)) {
            pendingState.pendingEventName = message;
            return false;
        }
        return true;
    }

    @Override
    public boolean onLinkResolved(String message) {
        // Unlike the other boolean callbacks, a rejected link result is not kept for retry.
        return delegate.onLinkResolved(message);
    }

    @Override
    public boolean setAdUnit(String message) {
        if (!delegate.setAdUnit(message)) {
            pendingState.pendingAdUnit = message;
            return false;
        }
        return true;
    }

    @Override
    public boolean setKey(String message) {
        if (!delegate.setKey(message)) {
            pendingState.pendingKey = message;
            return false;
        }
        return true;
    }

    @Override
    public boolean onFlagChanged(String message) {
        if (!delegate.onFlagChanged(message)) {
            pendingState.pendingFlag = message;
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldTrackUrl(String message) {
        if (!delegate.shouldTrackUrl(message)) {
            pendingState.pendingUrl = message;
            return false;
        }
        return true;
    }

    /**
     * Retries only when SdkState reports initialization. Otherwise it reports an error through the
     * delegate and leaves every stored payload untouched.
     */
    public void refresh() {
        if (SdkState.getInstance().initialized) {
            Log.v(TAG, strings_brawl.StringDecoder.decode(new byte[]{}, ""));
            // The config is loaded before the start signal and before the flag and value are read,
            // so the delegate receives the freshly loaded values.
            config_brawl.AppConfig.getInstance().load();
            getInstance().onStarted();

            boolean trackAppLaunch = config_brawl.AppConfig.getInstance().isTrackAppLaunch();
            EventLogger.logEvent(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                    trackAppLaunch ? strings_brawl.StringDecoder.decode(new byte[]{}, "") : strings_brawl.StringDecoder.decode(new byte[]{}, ""), true);
            setTrackAppLaunch(trackAppLaunch);
            // An empty or null config value is skipped rather than forwarded.
            if (!TextUtils.isEmpty(config_brawl.AppConfig.getInstance().getConfigValue())) {
                onConfigValue(config_brawl.AppConfig.getInstance().getConfigValue());
            }

            // Send pending events; each one delivered is no longer pending
            if (pendingState.pendingEvents != null && sendEvents(pendingState.pendingEvents)) {
                // Each retry goes through this class's own method, so a failed retry writes the
                // same payload back into its field and it waits for the next refresh().
                pendingState.pendingEvents = null;
            }
            if (pendingState.pendingBatch != null) {
                Log.v(TAG, strings_brawl.StringDecoder.decode(new byte[]{}, ""));
                if (onBatchReady(pendingState.pendingBatch)) {
                    pendingState.pendingBatch = null;
                }
            }
            if (pendingState.pendingRecords != null && sendRecords(pendingState.pendingRecords)) {
                pendingState.pendingRecords = null;
            }
            if (pendingState.pendingItems != null && sendItems(pendingState.pendingItems)) {
                pendingState.pendingItems = null;
            }
            if (pendingState.pendingEventName != null && shouldSendEvent(pendingState.pendingEventName)) {
                pendingState.pendingEventName = null;
            }
            if (pendingState.pendingAdUnit != null && setAdUnit(pendingState.pendingAdUnit)) {
                pendingState.pendingAdUnit = null;
            }
            if (pendingState.pendingKey != null && setKey(pendingState.pendingKey)) {
                pendingState.pendingKey = null;
            }
            if (pendingState.pendingFlag != null && onFlagChanged(pendingState.pendingFlag)) {
                pendingState.pendingFlag = null;
            }
            if (pendingState.pendingUrl != null && shouldTrackUrl(pendingState.pendingUrl)) {
                pendingState.pendingUrl = null;
            }
        } else {
            getInstance().onError(strings_brawl.StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Holds the per-kind state for the dispatcher. A null field means nothing is waiting for that
     * kind, and a non-null field holds the last payload the delegate refused.
     */
    public static class PendingState {
        /**
         * These two fields are set on every call and never read back by refresh(), unlike the
         * pending fields below.
         */
        boolean flagValue;
        String lastMessage;
        List<ProductInfo> pendingEvents = null;
        List<OrderInfo> pendingBatch = null;
        List<ProductInfo> pendingRecords = null;
        List<SubscriptionExpiry> pendingItems = null;
        String pendingEventName = null;
        String pendingAdUnit = null;
        String pendingKey = null;
        String pendingFlag = null;
        String pendingUrl = null;
    }
}
