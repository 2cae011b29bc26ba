/*
 * Drives the device vibrator for single pulses, timing patterns and amplitude waveforms, given
 * directly, as int arrays or as JSON. One Vibrator is fetched lazily from the application context
 * and cached in a static field for all later calls. On API 26 and up calls go through
 * VibrationEffect; below that the older vibrate methods are used and amplitudes are dropped.
 * Exceptions are swallowed, so a missing vibrator or bad pattern does nothing.
 */
package allaVel;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VibratorUtil {
    private static Vibrator vibrator;
    
    private static Vibrator getVibrator(Context context) {
        if(vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[] {
                    
            }, ""));
        }
        return vibrator;
    }
    
    public static void vibrate(Context context, long milliseconds) {
        vibrate(context, milliseconds, -1);
    }
    
    public static void vibrate(Context context, long milliseconds, int amplitude) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  
                    // An amplitude of -1 selects VibrationEffect.DEFAULT_AMPLITUDE; any other
                    // value is passed on as is.
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude));
                } else {  
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
        
        }
    }
    
    /**
     * Plays the pattern once, since repeat -1 means no repeat.
     */
    public static void vibrate(Context context, long[] pattern) {
        vibrate(context, pattern, -1);
    }
    
    /**
     * Expects an object holding an array of numbers under one key, and parses each element's text
     * as a long. So [0,200,100,300] becomes that pattern, while 200.5 or a word throws
     * NumberFormatException and nothing plays.
     */
    public static void vibrateJson(Context context, String json, int repeat) {
        try {
            JSONObject jo = new JSONObject(json);
            JSONArray ja = jo.getJSONArray(StringDecoder.decode(new byte[] {
                    (byte) 64,
                    (byte) 88,
                    (byte) 70,
                    (byte) 66,
                    (byte) 85,
                    (byte) 66,
                    (byte) 94
            }, ""));
            long[] pattern = new long[ja.length()];
            for (int i = 0; i < ja.length(); i++) {
                pattern[i] = Long.parseLong(ja.get(i).toString());
            }
            vibrate(context, pattern, repeat);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Widens the int durations to long; a null or empty pattern does nothing.
     */
    public static void vibrate(Context context, int[] pattern, int repeat) {
        if (pattern != null && pattern.length > 0) {
            long[] longPattern = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                longPattern[i] = pattern[i];
            }
            vibrate(context, longPattern, repeat);
        }
    }
    
    /**
     * Android reads pattern as alternating off and on durations in milliseconds, starting with a
     * delay; repeat is the index to loop back to, or -1 to play once.
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
        
        }
    }
    
    /**
     * Below API 26 the amplitudes are ignored and only the timing pattern plays.
     */
    public static void vibrate(Context context, long[] pattern, int[] amplitudes, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeat == -1 ? -1 : repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Stops any ongoing vibration; if the service is unavailable, the resulting exception is
     * swallowed.
     */
    public static void cancelVibrate(Context context) {
        try {
            Vibrator vibrator = getVibrator(context);
            vibrator.cancel();
        } catch (Exception e) {
        
        }
    }
}
