package renvolia;

import reporting.AppContext;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import allaVel.LogUtil;
import evviNix.EventUploader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logger main class.
 */
public class EventLogger {

    private static String TAG = crypt_brawl.StringCipher.decode(new byte[]{}, "");

    private static Lifecycle tracker;

    private static void trackEvent(String event) {
        try {
            com.appsflyer.AttributionSdk.logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the logging with an application. The user ID is taken from {@link reporting.ReportConfig}, with a fallback when none is stored.
     * @param application Application used for the context and lifecycle callbacks.
     */
    public static void init(Application application) {
        String uid = reporting.ReportConfig.getUserId();
        if (TextUtils.isEmpty(uid)) {
            uid = crypt_brawl.StringCipher.decode(new byte[]{}, "");
        }

        init(application, uid);
    }

    /**
     * Initializes the logging with an application and user ID.
     * @param application {@link Application} used for the context and lifecycle callbacks.
     * @param userId User ID to use.
     */
    public static void init(Application application, String userId){

        AppContext.init(application);

        if(tracker==null) {

            // init user id
            reporting.ReportConfig.setUserId(userId);
            Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + userId);

            util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""), System.currentTimeMillis());

            try {
                // Pass application context for lifecycle callbacks
                new cydavia.SessionTracker().start(application, new analytics.ReportListener() {
                    @Override
                    public void onForeground() {
                        if (tracker != null)
                            tracker.onForeground();
                    }

                    @Override
                    public void onBackground() {
                        EventLogger.onPause();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // no-op
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // no-op
                    }


                    @Override
                    public void reportEvent(String logName, long timerIndex, long eventTime) {
                        try {
                            util.EventReporter.onEventValue(AppContext.getContext(), crypt_brawl.StringCipher.decode(new byte[]{}, ""), new HashMap<String, String>(),(int)eventTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reportEvent(String logName, long timerIndex, String label, long labelIndex, long eventTime) {
                    }

                    @Override
                    public void reportEvent(String logName, long labelIndex1, long labelIndex2, long eventTime) {
                        try {
                            util.EventReporter.onEventValue(AppContext.getContext(), crypt_brawl.StringCipher.decode(new byte[]{}, ""), new HashMap<String, String>(), (int) eventTime);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            util.EventReporter.onEvent(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""));
                        } catch (Exception e) {
                        }

                        try {
                            Map<String, Object> eventMap = new HashMap<>();

                            JSONObject json = new JSONObject();
                            json.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), logName);
                            json.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), labelIndex1);
                            json.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), labelIndex2);
                            json.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), (double)eventTime/1000.0);
                            eventMap.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""),json);
                            logMap(crypt_brawl.StringCipher.decode(new byte[]{}, ""), eventMap,true,false);

                            Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + (double)eventTime/1000.0);

                        } catch (Exception e) {
                        }
                    }


                });
            } catch (Exception ignored) {
            }


            try {
                if (useLegacyTracker()) {
                    tracker = new reporting.EventReporter();
                    Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + userId);
                } else {
                    tracker = new EventUploader();
                    Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + userId);
                }
            } catch (Exception e) {
            }

            try {
                Map<String, Object> eventParams = new HashMap<String, Object>() {{

                    put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), crypt_brawl.StringCipher.decode(new byte[]{}, "") );
                    put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), crypt_brawl.StringCipher.decode(new byte[]{}, "") );

                }};
                logMap(crypt_brawl.StringCipher.decode(new byte[]{}, ""), eventParams, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            logMap(crypt_brawl.StringCipher.decode(new byte[]{}, ""), null, true,false);

            try {

                util.EventReporter.onEvent(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""));
                Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void logAd(String adId, String adType, String placementId, String adSource, String country
            , double revenue) {
        logAd(adId, adType, placementId, adSource, country, revenue, null, null, null, null);
    }

    public static void logAd(String adId, String adType, String placementId, String adSource, String country
            ,float revenue) {
        logAd(adId, adType, placementId, adSource, country, revenue, null, null, null, null);
    }

    public static void logAd(String adId, String adType, String placementId, String adSource, String country
            , double revenue, String extra1, String extra2, String extra3, String extra4){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + adId +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + adType +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + country +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + (revenue));
        logAdDetails(adType, country, revenue, extra1, extra2, extra3, extra4, null, null);
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.AdPayload(adId, adType, placementId, adSource, country, revenue, extra1, extra2, extra3, extra4));
    }


    public static void logAd(String adId, String adType, String placementId, String adSource, String country
            , double revenue, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + adId +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + adType +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + country +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + (revenue) +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + extra1 +  crypt_brawl.StringCipher.decode(new byte[]{}, "") + extra5);
        logAdDetails(adType, country, revenue, extra1, extra2, extra3, extra4, extra5, extra6);
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.AdPayload(adId, adType, placementId, adSource, country, revenue, extra1, extra2, extra3, extra4, extra5, extra6));
    }



    private static void logAdDetails(String adType, String country, double revenue, String extra1,
                                     String extra2, String extra3, String extra4,
                                     String extra5, String extra6) {
        try {
            JSONObject json = new JSONObject();

            JSONObject ad = new JSONObject();
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), country);
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), adType);
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), extra1);
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), extra2);
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), extra3);
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), extra4);
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), (revenue));
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), extra5);
            ad.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), extra6);

            json.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            json.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), ad);

            logJson(crypt_brawl.StringCipher.decode(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEventValue(String eventName, int eventValue){
        logEventValue(eventName,eventValue,false);
    }

    public static void logEventValue(String eventName, int eventValue, boolean closureFlag){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return; // same goes for the null event name
        }
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new StringIntPayload(eventName,eventValue),closureFlag);
        trackEvent(eventName); // propagate to AppsFlyer

    }

    /**
     * Track an event with a string payload.
     * @param eventName is a name for your custom event.
     * @param eventValue is a payload for your event.
     */
    public static void logEvent(String eventName, String eventValue){
        logEvent(eventName,eventValue,false);
    }


    /**
     * Track an event with a string payload.
     * @param eventName is a name for your custom event.
     * @param eventValue is a payload for your event.
     * @param closureFlag passed on to the tracker with the event.
     */
    public static void logEvent(String eventName, String eventValue, boolean closureFlag){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return; // same goes for the null event name
        }
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.StringPayload(eventName, eventValue),closureFlag);
        if(eventName.endsWith(crypt_brawl.StringCipher.decode(new byte[]{}, ""))) {
            trackEvent(eventName); // propagate to AppsFlyer
        }
    }

    /**
     * Track map as payload.
     * @param eventName is a name for your custom event.
     * @param eventValue is a payload for your event.
     */
    public static void logMap(String eventName, Map<String, Object> eventValue){
        logMap(eventName,eventValue,false);
    }


    /**
     * Track map as payload.
     * @param eventName is a name for your custom event.
     * @param eventValue is a payload for your event.
     * @param closureFlag passed on to the tracker with the event.
     */
    public static void logMap(String eventName, Map<String, Object> eventValue, boolean closureFlag){
        logMap(eventName,eventValue,closureFlag,true);
    }

    /**
     * Track map as payload.
     * @param eventName is a name for your custom event.
     * @param eventValue is a payload for your event.
     * @param closureFlag passed on to the tracker with the event.
     * @param checkFilter drops the event if the filter rejects it.
     */

    public static void logMap(String eventName, Map<String, Object> eventValue, boolean closureFlag,boolean checkFilter){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG,crypt_brawl.StringCipher.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return; // same goes for the null event name
        }
        if (checkFilter && !filter_brawl.EventFilter.getInstance().acceptMap(eventName,eventValue)) {
            Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + eventName);
            return;
        }
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.MapPayload(eventName, eventValue),closureFlag);
    }



    /**
     * Logs a JSON object under the given name.
     * @param json is the JSON payload, may be null.
     */
    public static void logNamedJson(String name, JSONObject json){
        try {
            JSONObject logObject = new JSONObject();

            logObject.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), name);
            if(json!=null)
                logObject.put(crypt_brawl.StringCipher.decode(new byte[]{}, ""), json);

            logJson(crypt_brawl.StringCipher.decode(new byte[]{}, ""), logObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Log event type to track any JSON object.
     * @param json is a JSON object.
     */
    public static void logJson(String name, JSONObject json){
        logJson(name,json,false);
    }

    /**
     * Log event type to track any JSON object.
     * @param json is a JSON object.
     * @param closureFlag passed on to the tracker with the event.
     */
    public static void logJson(String name, JSONObject json, boolean closureFlag){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.JsonPayload(name, json),closureFlag);
    }

    /**
     * Track an event with a key/value payload.
     * @param eventName is a name for your custom event.
     * @param valueForKey is a payload for your event.
     */
    public static void logPairEvent(String eventName, String valueForKey){
        logPairEvent(eventName, valueForKey,false);
    }

    /**
     * Track an event with a key/value payload.
     * @param eventName is a name for your custom event.
     * @param valueForKey is a payload for your event.
     * @param closureFlag passed on to the tracker with the event.
     */
    public static void logPairEvent(String eventName, String valueForKey, boolean closureFlag){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return; // same goes for the null event name
        }
        if (!filter_brawl.EventFilter.getInstance().acceptPair(eventName, valueForKey)) {
            Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + eventName);
            return;
        }
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.PairPayload(eventName, valueForKey),closureFlag);
    }

    /**
     * Log event type to track any JSON string.
     * @param json is a valid JSON string object.
     */
    public static void logJsonString(String name, String json){
        logJsonString(name,json,false);
    }

    /**
     * Log event type to track any JSON string.
     * @param json is a valid JSON string object.
     * @param closureFlag passed on to the tracker with the event.
     */
    public static void logJsonString(String name, String json, boolean closureFlag){
        if(tracker==null){
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
        try {
            logJson(name, new JSONObject(json),closureFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track custom event made of an event name and a parameter.
     * @param eventName is a name for your category of events.
     * @param eventParam is a name for your specific event.
     */
    public static void logNamedEvent(String eventName, String eventParam) {
        if (tracker == null) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return; // same goes for the null event name
        }
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.NamedPayload(eventName, eventParam),true);
    }

    /**
     * Track custom event made of an event type and a parameter.
     */
    public static void logTypedEvent(String eventType, String eventParam) {
        if (tracker == null) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + eventType);
        if (TextUtils.isEmpty(eventType)) {
            return; // same goes for the null event name
        }
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.TypedPayload(eventType, eventParam),true);
    }

    /**
     * Sends a session event.
     */
    public static void logSession() {
        if (tracker == null) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
        dispatch(crypt_brawl.StringCipher.decode(new byte[]{}, ""), new payload_brawl.SessionPayload(),true);
    }



    /**
     * @param eventPayload an event structured payload
     */
    private static void dispatch(String eventName, payload_brawl.Payload eventPayload){
        dispatch(eventName, eventPayload,true);
    }

    /**
     * @param eventPayload an event structured payload
     * @param sendAtOnce passed on to the tracker with the event.
     */
    private static void dispatch(String eventName, payload_brawl.Payload eventPayload, boolean sendAtOnce){

        if (tracker == null) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        tracker.send(eventName,eventPayload,sendAtOnce);
    }

    public static void flush(){

        if (tracker == null)
            return;
        tracker.flush();

    }

    /**
     * Saves the user ID and the API domain (without a trailing slash) and notifies the tracker.
     */
    public static void onLoginSuccess(String uid, String apiDomain) {
        if (tracker == null) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(apiDomain)) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {

                LogUtil.v(TAG,crypt_brawl.StringCipher.decode(new byte[]{}, "")
                        + uid + crypt_brawl.StringCipher.decode(new byte[]{}, "") + apiDomain);

                String domain = apiDomain;
                if (domain.charAt(domain.length()-1) == '/')
                    domain = domain.substring(0,domain.length()-1);
                util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(), crypt_brawl.StringCipher.decode(new byte[]{}, ""), domain);
                LogUtil.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "")+ apiDomain);
                util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""),uid); // save login to preferences
                tracker.onSessionUpdated();

                try
                {
                    util.EventReporter.onEvent(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""),apiDomain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Stores the user ID, session ID and normalized server address and notifies the tracker.
     */
    public static void setSession(final long userId, final String sessionId, final String userServer) {
        if (tracker == null) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        if (userId <= 0L || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(userServer)) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));

        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {

                LogUtil.v(TAG,crypt_brawl.StringCipher.decode(new byte[]{}, "")
                + userId + crypt_brawl.StringCipher.decode(new byte[]{}, "")
                + userServer);

                String apiDomain = userServer.charAt(userServer.length()-1) == '/' ? userServer.substring(0,userServer.length()-1) : userServer;
                apiDomain = apiDomain.replace(crypt_brawl.StringCipher.decode(new byte[]{}, ""),"").replace(crypt_brawl.StringCipher.decode(new byte[]{}, ""),crypt_brawl.StringCipher.decode(new byte[]{}, ""));
                LogUtil.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "")+ apiDomain);

                util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""),apiDomain);
                util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""),userId);
                util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""),""+userId);
                util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(),crypt_brawl.StringCipher.decode(new byte[]{}, ""),sessionId);
                tracker.onSessionUpdated();
            }
        });

    }

    /**
     * Passes the enabled state on to the tracker.
     * @param enabled new state.
     */
    public static void setEnabled(boolean enabled) {
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, "") + enabled);
        if (tracker == null) {
            Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
            return;
        }
        tracker.setEnabled(enabled);
    }

    /**
     * Sets the shared flag in {@link LoggerConfig}.
     * @param enabled new value.
     */
    public static void setFlag(boolean enabled){
        LoggerConfig.flagEnabled = enabled;
    }

    private static void onResume() {
        Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
        if(tracker!=null) {
           tracker.onResume();
        }
    }

     private static void onPause() {
         Log.v(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
         if(tracker==null){
             Log.e(TAG, crypt_brawl.StringCipher.decode(new byte[]{}, ""));
             return;
         }
         tracker.onPause();
     }

    public static boolean useLegacyTracker() {
        return reporting.ReportConfig.isDefaultUserId();
    }

    public static void saveValue(String val) {
        util.SharedPrefsUtil.putAndCommitKey(AppContext.getContext(), crypt_brawl.StringCipher.decode(new byte[]{}, ""), val);
    }

    public static String getSavedValue() {
        return util.SharedPrefsUtil.getByKey(AppContext.getContext(), crypt_brawl.StringCipher.decode(new byte[]{}, ""), "");
    }

    /**
     * Getting unique identifier.
     */
    public static String getUid(){

        return DeviceInfo.getAndroidIdFallback();

    }

    /**
     * No-op.
     */
    public static void init() {
    }

    /**
     * No-op.
     * @param f ignored.
     */
    public static void setLogDebug(boolean f) {
    }


}
