/*
 * Static pass-throughs that give the ads package AppState's application, new-day flag and Handler,
 * which AdManager uses to post net-opt changes.
 */
package ads;

import android.app.Application;
import android.os.Handler;

import com.appsflyer.AppState;

public class AppContext {

    /**
     * 获得Application实例
     */
    public static Application getContext() {
        return AppState.getContext();
    }

    /**
     * 获得是否是新的一天
     */
    public static boolean getIsNewDay() {
        return AppState.getIsNewDay();
    }

    /**
     * 获得Handler实例
     */
    public static Handler getHandler() {
        return AppState.getHandler();
    }
}
