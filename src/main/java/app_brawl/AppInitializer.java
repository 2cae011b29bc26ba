package app_brawl;

import android.app.Application;

import manager.TimeTracker;

/** Creates and starts each part of the SDK layer when the app starts. */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        TimeTracker.getInstance().init();
    }
}
