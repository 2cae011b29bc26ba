package app_brawl;

import android.app.Application;

import cydavia.SessionManager;
import renvolia.EventLogger;

/** Creates and starts each part of the SDK layer when the app starts. */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        EventLogger.init(app); // event logging, its tracker and the session tracker
        SessionManager.getInstance().init();
    }
}
