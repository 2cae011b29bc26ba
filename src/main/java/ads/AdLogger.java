/*
 * Reports ad events from the mediation SDK to several analytics back ends. A MaxAd's network name
 * is first mapped to a reporting name, and that name is reused for every sink. The call hands the
 * full ad details to EventLogger, then sends a combined type-and-event name to two analytics
 * services. For one particular event value it also posts the ad's revenue as JSON. All members are
 * static, and the only shared state is TAG, which the static initializer sets once.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.appsflyer.AnalyticsAgent;
import com.appsflyer.AdPlatform;

import renvolia.EventLogger;

import org.json.JSONObject;

public class AdLogger {
    /**
     * Starts empty and is replaced in the static block below before any method can run; it serves
     * only as the log tag for unrecognised network names.
     */
    private static String TAG = "";

    static {
        TAG = text.StringDecoder.decode(new byte[]{}, "");
    }

    // Maps a mediation network name to the name used for reporting; unknown names are logged and returned as is.
    public static String normalizeNetwork(String network) {
        // Index that the second switch uses to pick the reporting name; -1 means no match. The
        // first switch chooses it by hash code, then confirms the exact text.
        int i;
        // Calling hashCode on a null network throws NullPointerException, so callers must pass a
        // non-null name.
        switch (network.hashCode()) {
            // Each case checks the full string with equals because different strings can share a
            // hash code; a hash match with different text falls through to -1 rather than picking
            // the wrong index.
            case -2118473762:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 7;
                    break;
                }
                i = -1;
                break;
            case -2101398755:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case -2101048242:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 8;
                    break;
                }
                i = -1;
                break;
            case -1911674237:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 16;
                    break;
                }
                i = -1;
                break;
            case -1841273621:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 29;
                    break;
                }
                i = -1;
                break;
            case -1815097323:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 17;
                    break;
                }
                i = -1;
                break;
            case -1797095055:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 19;
                    break;
                }
                i = -1;
                break;
            case -1721428911:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 22;
                    break;
                }
                i = -1;
                break;
            case -1654014959:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 23;
                    break;
                }
                i = -1;
                break;
            case -1483680708:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 27;
                    break;
                }
                i = -1;
                break;
            case -1207509743:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 26;
                    break;
                }
                i = -1;
                break;
            case -1164953351:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 12;
                    break;
                }
                i = -1;
                break;
            case -885611305:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 5;
                    break;
                }
                i = -1;
                break;
            case -795510179:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 13;
                    break;
                }
                i = -1;
                break;
            case -792031545:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case -513187163:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            case 2336756:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 10;
                    break;
                }
                i = -1;
                break;
            case 2390490:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 11;
                    break;
                }
                i = -1;
                break;
            case 2424269:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 14;
                    break;
                }
                i = -1;
                break;
            case 2581482:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 18;
                    break;
                }
                i = -1;
                break;
            case 63078704:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 24;
                    break;
                }
                i = -1;
                break;
            case 82545010:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 25;
                    break;
                }
                i = -1;
                break;
            case 149942051:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 9;
                    break;
                }
                i = -1;
                break;
            case 561774310:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 3;
                    break;
                }
                i = -1;
                break;
            case 822154038:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 6;
                    break;
                }
                i = -1;
                break;
            case 1214795319:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 0;
                    break;
                }
                i = -1;
                break;
            case 1536087374:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 15;
                    break;
                }
                i = -1;
                break;
            case 1550256801:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 28;
                    break;
                }
                i = -1;
                break;
            case 1553154373:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 20;
                    break;
                }
                i = -1;
                break;
            case 2015979731:
                if (network.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 21;
                    break;
                }
                i = -1;
                break;
            default:
                i = -1;
                break;
        }
        // The first switch assigns each index from 0 to 29 exactly once, so every recognised name
        // reaches one return here. Example: a name whose hash matches no case takes the first
        // default, gets i = -1, and lands in the default below.
        switch (i) {
            case 0:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 1:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 2:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 3:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 4:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 5:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 6:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 7:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 8:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 9:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 10:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 11:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 12:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 13:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 14:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 15:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 16:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 17:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 18:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 19:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 20:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 21:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 22:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 23:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 24:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 25:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 26:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 27:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 28:
                return text.StringDecoder.decode(new byte[]{}, "");
            case 29:
                return text.StringDecoder.decode(new byte[]{}, "");
            default:
                // The error text is a fixed prefix followed by the raw name, so the unmatched
                // value can be seen in the log.
                Log.e(TAG, text.StringDecoder.decode(new byte[]{}, "") + network);
                return network;
        }
    }

    /**
     * The cast makes Java pick the MaxAd overload; without it the Object argument would select
     * this same method and recurse until the stack overflows. A non-MaxAd argument throws
     * ClassCastException. A null argument passes the cast and then fails on ad.getNetworkName().
     */
    public static void logAdEvent(String event, String adType, Object obj) {
        logAdEvent(event, adType, (MaxAd) obj);
    }

    public static void logAdEvent(String event, String type, MaxAd ad) {
        // Normalising once here means EventLogger and sendEvent both receive the same reporting
        // name.
        String networkName = normalizeNetwork(ad.getNetworkName());
        // The ad unit id is passed twice, in the third and eighth argument positions, and the
        // network placement goes last. A failure thrown here is not caught, so the calls after it
        // would not run.
        EventLogger.logAd(text.StringDecoder.decode(new byte[]{}, ""), type, ad.getAdUnitId(), text.StringDecoder.decode(new byte[]{}, ""), event, ad.getRevenue(), text.StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId(),
                networkName, ad.getNetworkPlacement());
        // sendEvent runs before the revenue block and catches its own failures, so an analytics
        // error does not stop revenue tracking.
        sendEvent(type, event, networkName);
        // Exceptions from building the JSON are dropped silently, and so are those from
        // trackRevenue; JSONObject.put rejects NaN or infinite doubles, so an odd revenue value
        // skips the revenue report without affecting the caller.
        try {
            // TextUtils.equals treats a null event as unequal to a non-null string, so a null
            // event never reports revenue.
            if (TextUtils.equals(event, text.StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject params = new JSONObject();
                params.put(text.StringDecoder.decode(new byte[]{}, ""), type);
                params.put(text.StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());

                // The payload is sent as a serialised string holding two keys, one for the ad type
                // and one for the revenue value.
                AdPlatform.trackRevenue(params.toString());
            }
        } catch (Exception ex) {}
    }

    /**
     * Builds one event name and sends it to two services, each inside its own try block, so a
     * failure in the first call does not prevent the second.
     */
    private static void sendEvent(String adType, String event, String networkName) {
        checkAdEvent(event, adType);
        // The name is the ad type, then a fixed separator piece, then the event; for example, type
        // "A" and event "E" give "A" plus that piece plus "E".
        String eventName = adType + text.StringDecoder.decode(new byte[]{}, "") + event;
        try {
            com.appsflyer.AttributionSdk.logEvent(eventName);
        } catch (Exception ex) {
            // Failures are printed and not rethrown, so logAdEvent still goes on to the revenue
            // step.
            ex.printStackTrace();
        }
        try {
            // This call gets the application context from AppState and receives the normalised
            // network name as an extra value beside the event name.
            AnalyticsAgent.onEvent(com.appsflyer.AppState.getContext(), eventName, networkName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void checkAdEvent(String event, String adType) {
    }
}
