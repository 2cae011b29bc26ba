/*
 * Forwards errors and events to AnalyticsAgent, adding a range check on reported values and named
 * timers whose elapsed time is reported as an event value. The timers share one static map guarded
 * by locking on it, and startTimer must run before endTimer for the same name.
 */
package allaVel;

import android.content.Context;
import android.util.Log;

import codec.StringDecoder;

import com.appsflyer.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    public static void reportError(Context context, String message) {
        AnalyticsAgent.reportError(context, message);
    }

    public static void reportError(Context context, Throwable e) {
        AnalyticsAgent.reportError(context, e);
    }

    public static void onEvent(Context context, String eventId, String label){
        AnalyticsAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId){
        AnalyticsAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map){
        AnalyticsAgent.onEvent(context, eventId, map);
    }

    public static void onEventValue(Context context,String eventId, Map<String, String> map, int value){
        AnalyticsAgent.onEventValue(context, eventId, map, value);
    }
    public static void reportEventValue(Context context,String name, Map<String, String> map, int value,int max){
        // Both bounds are exclusive: with max 100, values 1 to 99 are sent, while 0, 100 or a
        // negative value is only logged.
        if(value<=0||value >= max){//限制数值
            Log.e(StringDecoder.decode(new byte[] {

            }, ""), StringDecoder.decode(new byte[] {

            }, "") + name + StringDecoder.decode(new byte[] {

            }, "") + value);
            return;
        }
        onEventValue(context,name,map,value);
    }



    /**
     * A second startTimer for the same name overwrites the earlier start.
     */
    private static final Map<String, Long> eventTimers = new HashMap<String, Long>();
    public static void startTimer(Context context, String event){
        synchronized (eventTimers) {
            eventTimers.put(event, System.currentTimeMillis());
        }
    }

    public static long endTimer(Context context, String event) {
        return endTimer(context, event, 2147483);
    }

    public static long endTimer(Context context, String event, int max) {
        try {
            synchronized (eventTimers) {
                Long startTime = eventTimers.get(event);
                if (startTime != null) {
                    int length = (int)(System.currentTimeMillis() - startTime);
                    if (length > 0) {
                        // max limits whole seconds: with max 5, 4999 ms gives 4 and is reported,
                        // while 5400 ms gives 5 and is not; both are still removed and returned.
                        if (length / 1000 < max) {
                            onEventValue(context, event,null, length);
                        }
                    }
                    eventTimers.remove(event);
                    return length;
                }
            }
        }catch (Exception e){

        }
        // Reached when no timer was started for the name or an exception was swallowed.
        return 0;
    }
}
