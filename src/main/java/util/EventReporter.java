/*
 * Forwards error reports and events to AnalyticsAgent, adds a range-checked value event, and keeps
 * per-name timers in a shared synchronized map. startTimer records a start time under an event
 * name. A later endTimer with the same name computes the elapsed milliseconds, reports them
 * through onEventValue when they are in range, and removes the entry.
 */
package util;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    // start times of running timers, keyed by event name
    private static final Map<String, Long> timers = new HashMap<>();

    public static void reportError(Context context,String message){
        AnalyticsAgent.reportError(context,message);
    }
    public static void reportError(Context context,Throwable throwable){
        AnalyticsAgent.reportError(context,throwable);
    }
    public static void onEvent(Context context,String eventName,String eventValue){
        AnalyticsAgent.onEvent(context,eventName,eventValue);
    }

    public static void onEvent(Context context,String eventName){
        AnalyticsAgent.onEvent(context,eventName);
    }

    public static void onEvent(Context context,String eventName,Map<String,String> eventValues){
        AnalyticsAgent.onEvent(context,eventName,eventValues);
    }



    public static void onEventValue(Context context,String eventName,Map<String,String> eventValues,int value){
        AnalyticsAgent.onEventValue(context,eventName,eventValues,value);
    }

    public static void onEventValueIfInRange(Context context,String eventName,Map<String,String> eventValues,int value,int maxValue){
        // Both bounds are exclusive. With maxValue 10, values 1 to 9 are sent, while 0, negatives
        // and 10 are only logged together with the event name and value.
        if (value > 0 && value < maxValue){
            AnalyticsAgent.onEventValue(context, eventName, eventValues, value);
        } else {
            Log.e(codec.StringDecoder.decode(new byte[]{}, ""),codec.StringDecoder.decode(new byte[]{}, "")+eventName+codec.StringDecoder.decode(new byte[]{}, "")+value);
        }
    }

    public static void startTimer(Context context,String eventName){
        synchronized (timers) {
            // Starting the same name again before endTimer overwrites the stored time, which
            // restarts that timer.
            timers.put(eventName, System.currentTimeMillis());
        }
    }

    public static long endTimer(Context context,String eventName){
        // 2147483 is Integer.MAX_VALUE divided by 1000, rounded down.
        return endTimer(context,eventName,2147483);
    }

    // reports the elapsed milliseconds only when they stay below maxTimer seconds
    public static long endTimer(Context context,String eventName,int maxTimer){
        try{
            synchronized (timers){
                Long startTime = timers.get(eventName);
                if (startTime != null){
                    // Example: 1500 ms gives 1500/1000 = 1, which passes with maxTimer 2. 2500 ms
                    // gives 2 and is not reported.
                    int duration = (int) (System.currentTimeMillis() - startTime);
                    if (duration > 0 && (duration /1000)<maxTimer){
                        onEventValue(context,eventName,null,duration);
                    }
                    // The entry is removed whether or not the duration was reported, so a second
                    // endTimer for the same name returns 0.
                    timers.remove(eventName);
                    return duration;
                }
            }
        }catch (Exception e){

        }
        return 0;
    }

}
