/*
 * Reports readiness as whether AppState holds an Application yet, which App.onCreate sets through
 * AppState.init.
 */
package app;

import com.appsflyer.AppState;

/** Whether the app has started the SDK layer (its context is set). */
public class AppStatus {

    private static final AppStatus INSTANCE = new AppStatus();

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return AppState.getContext() != null;
    }
}
