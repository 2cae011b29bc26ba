/*
 * Starts the app by storing the Application in AppState and then starting the SDK layer;
 * getContext reads that stored Application back.
 */
package app;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppState;

import quaronix.SdkFacade;

/** The host app: starts the SDK layer. */
public class App extends Application {

    public static Context getContext() {
        return AppState.getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so the context that AppState hands out is already present when the SDK
        // layer starts.
        AppState.init(this);
        SdkFacade.getInstance().init(this); // hands on to app_brawl.AppInitializer
    }
}
