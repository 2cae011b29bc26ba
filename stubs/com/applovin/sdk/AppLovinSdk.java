package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppLovin SDK (not served here): it has no mediation debugger screen; it logs
 * that the debugger was asked for under the tag "AppLovinSdk".
 */
public class AppLovinSdk {

    private static final AppLovinSdk instance = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger");
    }
}
