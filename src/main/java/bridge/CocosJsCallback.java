/*
 * Forwards SDK callback events into a Cocos2d-x JavaScript runtime by building a script string and
 * evaluating it on the GL thread. Each override passes a decoded event name and a payload string
 * to send. send checks the jsBridgeEnabled flag in SdkState, picks a prefix through
 * getScriptPrefix, escapes the payload, and posts the script only when the current activity is a
 * Cocos2dxActivity. List payloads are first serialized to JSON with GsonProvider. The overrides
 * that return boolean pass on send's result: false when the bridge is disabled or the activity is
 * not a Cocos2dxActivity, and true once the script is queued.
 */
package bridge;

import sdk.SdkCallback;
import privefen.SdkState;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.SubscriptionExpiry;
import com.appsflyer.ProductInfo;
import com.appsflyer.OrderInfo;
import com.appsflyer.GsonProvider;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CocosJsCallback extends SdkCallback {
    /**
     * Both prefixes are decoded once, when the instance is constructed, and are reused by every
     * send.
     */
    private final String defaultPrefix = decoder.StringDecoder.decode(new byte[]{}, "");
    private final String type1Prefix = decoder.StringDecoder.decode(new byte[]{}, "");

    /**
     * Config type 1 wins over any custom prefix. Otherwise a non-empty custom prefix from SdkState
     * is used, and a null or empty one falls back to defaultPrefix. The prefix is read on every
     * send, so later changes in SdkState apply to later events.
     */
    private String getScriptPrefix() {
        if (SdkState.getInstance().getConfigType() == 1) {
            return type1Prefix;
        }
        if (!TextUtils.isEmpty(SdkState.getInstance().getCustomScriptPrefix())) {
            return SdkState.getInstance().getCustomScriptPrefix();
        }
        return defaultPrefix;
    }

    // Builds a JS call from the event and its data (escaped for a quoted string) and evaluates it on the GL thread.
    @Override
    protected boolean send(final String event, final String data) {
        // When the bridge is disabled, this logs and returns false before any script is built.
        if (!SdkState.getInstance().jsBridgeEnabled) {
            Log.e(decoder.StringDecoder.decode(new byte[]{}, ""),
                    decoder.StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again. For example, a'b becomes a\'b. String.valueOf turns null data
        // into the text null.
        final String script = getScriptPrefix() + decoder.StringDecoder.decode(new byte[]{}, "")
                + event + decoder.StringDecoder.decode(new byte[]{}, "")
                + String.valueOf(data).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                + decoder.StringDecoder.decode(new byte[]{}, "");
        // A null activity also fails this check, so send returns false.
        if (SdkState.getInstance().getActivity() instanceof Cocos2dxActivity) {
            Cocos2dxActivity cocos2dxActivity = ((Cocos2dxActivity) SdkState.getInstance().getActivity());
            // evalString is queued on the GL thread. A true result means the script was queued,
            // not that it has run.
            cocos2dxActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onReady() {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onRequestIdReceived(String requestId) {
        // Concatenating with an empty string turns a null requestId into the text null.
        send(decoder.StringDecoder.decode(new byte[]{}, ""), requestId + "");
    }

    @Override
    public boolean onEmulatorChecked(boolean isEmulator) {
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), isEmulator + "");
    }

    @Override
    public boolean onGpsAdIdReceived(String GPSAdId) {
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), GPSAdId);
    }

    @Override
    public void onRewardedVideoAdLoaded(String adNo) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), adNo);
    }

    @Override
    public void onRewardedVideoAdShown(String adNo) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), adNo);
    }

    @Override
    public void onRewardedVideoAdClicked(String adNo) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), adNo);
    }

    @Override
    public void onRewardedVideoAdClosed(String adNo) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), adNo);
    }

    @Override
    public void onInterstitialAdClosed(String adNo) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), adNo);
    }

    @Override
    public void onInterstitialAdClicked(String adNo) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), adNo);
    }

    @Override
    public void onAdShown(String adNo) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), adNo);
    }

    @Override
    public void onAdRequested(String unused) {
        // The argument is ignored and an empty payload is sent. The next two ad callbacks do the
        // same.
        send(decoder.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAdLoadFailed(String unused) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAdUnavailable(String unused) {
        send(decoder.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean onEventsCollected(List<ProductInfo> events) {
        // Gson writes the list as a JSON array, and the escaping in send keeps it inside the
        // quoted script argument.
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(events));
    }

    @Override
    public boolean onBatchReady(List<OrderInfo> events) {
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(events));
    }

    @Override
    public boolean onEventsFlushed(List<ProductInfo> events) {
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(events));
    }

    @Override
    public boolean onEntriesReady(List<SubscriptionExpiry> events) {
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), GsonProvider.gson().toJson(events));
    }

    @Override
    public boolean shouldSendEvent(String data) {
        // Each of these last three methods returns send's result for its raw data string.
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public boolean onDataReceived(String data) {
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public boolean onResultReceived(String data) {
        return send(decoder.StringDecoder.decode(new byte[]{}, ""), data);
    }
}
