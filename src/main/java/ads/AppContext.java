package ads;

import android.app.Application;
import android.os.Handler;

import com.appsflyer.KvxRzOY_brawl_2;

public class AppContext {

    /**
     * 获得Application实例
     */
    public static Application getContext() {
        return KvxRzOY_brawl_2.getContext();
    }

    /**
     * 获得是否是新的一天
     */
    public static boolean getIsNewDay() {
        return KvxRzOY_brawl_2.getIsNewDay();
    }

    /**
     * 获得Handler实例
     */
    public static Handler getHandler() {
        return KvxRzOY_brawl_2.getHandler();
    }
}
