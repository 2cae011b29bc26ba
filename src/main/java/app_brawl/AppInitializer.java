/*
 * Wires the SDK layer in a fixed order from the Application. Event logging and the session start
 * first, then the referrer. Lifecycle and connectivity events are then forwarded to SdkFacade. The
 * data handlers, realtime client and reconnect manager start before the connection is opened, and
 * ads start last.
 */
package app_brawl;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import util.AppContext;

import ads.AdManager;

import cydavia.SessionManager;
import galnolix.NetOptHandler;
import referrer.ReferrerHelper;
import quaronix.SdkFacade;

import connection.ConnectionManager;
import connection.RealtimeClient;
import connection.ReconnectManager;
import manager.ConversionDataHandler;
import manager.TimeTracker;

import store.UserDataManager;

/** Creates and starts each part of the SDK layer when the app starts. */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        SdkFacade.getInstance().initEventLogger(app); // event logging, its tracker and the session tracker
        SessionManager.getInstance().init();
        // The listener is set first, so it is in place before init and processStoredReferrer run.
        ReferrerHelper.getInstance().setListener(NetOptHandler.getInstance()::setReferrer); // the referrer reaches the net-opt switch
        ReferrerHelper.getInstance().init(app);
        ReferrerHelper.getInstance().processStoredReferrer();
        // Only lifecycle events after this registration are forwarded. Created, resumed, paused
        // and destroyed go to SdkFacade; started, stopped and save-state are ignored.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { SdkFacade.getInstance().onActivityCreated(activity, state); }
            @Override public void onActivityStarted(Activity activity) { }
            // the activity in front: dialogs and pages open over it
            @Override public void onActivityResumed(Activity activity) {
                // Runs on every resume, so AppContext holds the activity that came to the front
                // last, and it is updated before SdkFacade hears of the resume.
                AppContext.init(activity);
                SdkFacade.getInstance().onActivityResumed(activity);
            }
            @Override public void onActivityPaused(Activity activity) { SdkFacade.getInstance().onActivityPaused(activity); }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { SdkFacade.getInstance().onActivityDestroyed(activity); }
        });
        // the network's changes reach the parts that follow it
        app.registerReceiver(new BroadcastReceiver() {
            // The intent's content is not read: every connectivity broadcast becomes one
            // onNetworkChanged call.
            @Override public void onReceive(Context context, Intent intent) { SdkFacade.getInstance().onNetworkChanged(); }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        UserDataManager.getInstance().init(); // the user's data (purchases) that the server pushes, for billing
        TimeTracker.getInstance().init(); // the server's clock, from its replies
        ConversionDataHandler.getInstance().init(); // the timed items, asked for at each login
        // RealtimeClient and ReconnectManager are initialised before connect, which moves a
        // DISCONNECTED state to CONNECTING and calls RealtimeClient.connect.
        RealtimeClient.getInstance().init(); // the realtime connection to the session's hosts, kept up
        ReconnectManager.getInstance().init();
        ConnectionManager.getInstance().connect();
        AdManager.getInstance().init(app); // the ad platform with the stored ad config, the waterfalls and the app-open ad
    }
}
