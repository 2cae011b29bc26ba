/*
 * Forwards every bridge callback to one abstract send(category, message) channel by turning each
 * call into a category string and a text payload. Each method picks its own category from
 * StringDecoder and builds the payload from its argument. Booleans and nullable strings become
 * text through concatenation, and lists become JSON through the shared Gson instance. Methods that
 * return boolean pass send's result back to the caller, while void methods drop it. Subclasses
 * only decide how a category and message pair is delivered and whether delivery succeeded.
 */
package privefen;

import com.appsflyer.SubscriptionExpiry;
import com.appsflyer.ProductInfo;
import com.appsflyer.OrderInfo;
import com.appsflyer.GsonProvider;

import java.util.List;

public abstract class BaseBridgeCallback implements BridgeCallback {

    /**
     * Subclasses deliver one category and message pair and return whether it was accepted; the
     * boolean callbacks below hand this value straight back to their callers.
     */
    protected abstract boolean send(String category, String message);

    @Override
    public void onStarted() {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), strings_brawl.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onError(String message) {
        // Concatenating with an empty string means a null message is sent as the text "null"
        // rather than as null.
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), "" + message);
    }

    @Override
    public boolean setTrackAppLaunch(boolean message) {
        // Concatenation turns the flag into the text "true" or "false".
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                "" + message);
    }

    @Override
    public boolean onConfigValue(String message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdOpened(String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdRewarded(String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdOpened(final String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""),
                message);
    }

    @Override
    public void onRewardedVideoAdClosed(final String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdClosed(final String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdClicked(final String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onAdShown(final String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onAdLoaded(String message) {
        // The message argument is ignored here and in onAdClicked and onAdClosed, so only the
        // category tells these events apart and the payload is always empty.
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAdClicked(String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAdClosed(String message) {
        send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendEvents(final List<ProductInfo> message) {
        // The product list is serialized to a JSON array string before sending, and the other list
        // callbacks below do the same with their element types.
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(message));
    }

    @Override
    public boolean onBatchReady(List<OrderInfo> message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(message));
    }

    @Override
    public boolean sendRecords(List<ProductInfo> message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(message));
    }

    @Override
    public boolean sendItems(List<SubscriptionExpiry> message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(message));
    }

    @Override
    public boolean shouldSendEvent(String message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean setAdUnit(String message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean setKey(String message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean onLinkResolved(String message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean onFlagChanged(String message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean shouldTrackUrl(String message) {
        return send(strings_brawl.StringDecoder.decode(new byte[]{}, ""), message);
    }
}
