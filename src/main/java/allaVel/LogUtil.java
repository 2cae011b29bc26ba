/*
 * Wraps android.util.Log so that messages are written only while the static debug flag is true;
 * the flag is off by default and set through setIsDebug. v writes at the same debug level as d.
 */
package allaVel;

import android.util.Log;

public class LogUtil {
    private static boolean debug = false; // 默认调试模式关闭
    
    public static void setIsDebug(boolean debug){
        LogUtil.debug = debug;
    }
    
    public static boolean getDebug(){
        return debug;
    }
    
    public static void v(String TAG, String msg){
        if(debug){
            Log.d(TAG, msg);
        }
    }
    
    public static void d(String TAG, String msg){
        if(debug){
            Log.d(TAG, msg);
        }
    }
    
    public static void e(String TAG, String msg){
        if(debug){
            Log.e(TAG, msg);
        }
    }
}
